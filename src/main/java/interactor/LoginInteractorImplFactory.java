package interactor;

import android.content.Context;
import app.login.LoginInteractor;
import app.prefs.InstallationIdStore;
import app.user.UserRepository;
import com.velrolio.sdk.producers.impl.SdpRepositoryImpl;

/**
 * Builds a new LoginInteractor from its providers on every get().
 */
public final class LoginInteractorImplFactory implements dagger.internal.Provider<LoginInteractor> {
  private final dagger.internal.Provider<Context> contextProvider;
  private final dagger.internal.Provider<SdpRepositoryImpl> sdpRepositoryProvider;
  private final dagger.internal.Provider<InstallationIdStore> installationIdStoreProvider;
  private final dagger.internal.Provider<UserRepository> userRepositoryProvider;

  private LoginInteractorImplFactory(dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<SdpRepositoryImpl> sdpRepositoryProvider, dagger.internal.Provider<InstallationIdStore> installationIdStoreProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.sdpRepositoryProvider = sdpRepositoryProvider;
    this.installationIdStoreProvider = installationIdStoreProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static LoginInteractorImplFactory create(dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<SdpRepositoryImpl> sdpRepositoryProvider, dagger.internal.Provider<InstallationIdStore> installationIdStoreProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider) {
    return new LoginInteractorImplFactory(contextProvider, sdpRepositoryProvider, installationIdStoreProvider, userRepositoryProvider);
  }

  @Override
  public LoginInteractor get() {
    return new LoginInteractor(
        contextProvider.get(),
        sdpRepositoryProvider.get(),
        installationIdStoreProvider.get(),
        userRepositoryProvider.get());
  }
}
