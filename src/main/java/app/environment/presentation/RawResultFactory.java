package app.environment.presentation;

import app.user.UserRepository;

import yz.g_2;

public final class RawResultFactory implements g_2<EnvironmentSetupViewModel> {
  public final g_2<UserRepository> rawProvider;

  public RawResultFactory(g_2<UserRepository> rawProvider) {
    this.rawProvider = rawProvider;
  }

  public static RawResultFactory create(g_2<UserRepository> rawProvider) {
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
