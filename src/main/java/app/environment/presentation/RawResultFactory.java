/*
 * Supplies EnvironmentSetupViewModel instances whose only dependency is a UserRepository: get()
 * resolves the stored provider and passes the result to createResult, which constructs a new view
 * model on every call.
 */
package app.environment.presentation;

import app.user.UserRepository;

import dagger.internal.Provider;

public final class RawResultFactory implements Provider<EnvironmentSetupViewModel> {
  public final Provider<UserRepository> rawProvider;

  public RawResultFactory(Provider<UserRepository> rawProvider) {
    this.rawProvider = rawProvider;
  }

  public static RawResultFactory create(Provider<UserRepository> rawProvider) {
    return new RawResultFactory(rawProvider);
  }

  public static EnvironmentSetupViewModel createResult(UserRepository raw) {
    return new EnvironmentSetupViewModel(raw);
  }

  @Override
  public EnvironmentSetupViewModel get() {
    return createResult(rawProvider.get());
  }
}
