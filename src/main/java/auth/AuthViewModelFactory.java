package auth;

import android.app.Application;
import app.auth.AuthViewModel;
import app.session.AuthSessionStore;
import app.user.UserRepository;

/**
 * Builds a new AuthViewModel from its providers on every get().
 */
public final class AuthViewModelFactory implements dagger.internal.Provider<AuthViewModel> {
  private final dagger.internal.Provider<Application> applicationProvider;
  private final dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider;
  private final dagger.internal.Provider<UserRepository> userRepositoryProvider;

  private AuthViewModelFactory(dagger.internal.Provider<Application> applicationProvider, dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.authSessionStoreProvider = authSessionStoreProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static AuthViewModelFactory create(dagger.internal.Provider<Application> applicationProvider, dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider) {
    return new AuthViewModelFactory(applicationProvider, authSessionStoreProvider, userRepositoryProvider);
  }

  @Override
  public AuthViewModel get() {
    return new AuthViewModel(applicationProvider.get(), authSessionStoreProvider.get(), userRepositoryProvider.get());
  }
}
