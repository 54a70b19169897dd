package app.logout;

import app.confirmation.ConfirmationCodeGenerator;
import yz.g_2;

/**
 * Builds a new LogoutConfirmCodeViewModel on every get(), resolving the ConfirmationCodeGenerator
 * supplier each time.
 */
public final class HandlerFactory implements g_2 {
  public final g_2<ConfirmationCodeGenerator> dependencyProvider;
  
  public HandlerFactory(g_2<ConfirmationCodeGenerator> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }
  
  public static HandlerFactory create(g_2<ConfirmationCodeGenerator> dependencyProvider) {
    return new HandlerFactory(dependencyProvider);
  }
  
  public static LogoutConfirmCodeViewModel provide(ConfirmationCodeGenerator dependency) {
    return new LogoutConfirmCodeViewModel(dependency);
  }
  
  @Override
  public LogoutConfirmCodeViewModel get() {
    return provide(this.dependencyProvider.get());
  }
}
