/*
 * Builds a LogoutConfirmCodeViewModel around a ConfirmationCodeGenerator. get() resolves the
 * stored provider and passes the generator to provide(), so every get() returns a new view model
 * instead of a shared one.
 */
package app.logout;

import app.confirmation.ConfirmationCodeGenerator;
import dagger.internal.Provider;

public final class HandlerFactory implements Provider {
  public final Provider<ConfirmationCodeGenerator> dependencyProvider;
  
  public HandlerFactory(Provider<ConfirmationCodeGenerator> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }
  
  public static HandlerFactory create(Provider<ConfirmationCodeGenerator> dependencyProvider) {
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
