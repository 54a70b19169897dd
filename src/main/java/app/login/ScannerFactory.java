/*
 * Dagger-style factory that creates LoginInteractor objects from a Context, a CredentialApi, an
 * InstallationIdStore and a UserRepository. The graph calls create() once with providers and then
 * get() per request. get() resolves the four dependencies in constructor order and hands them to
 * newInstance, the single place that calls the LoginInteractor constructor.
 */
package app.login;

import android.content.Context;

import app.prefs.InstallationIdStore;
import app.user.UserRepository;
import app.vpn.service.CredentialApi;

import dagger.internal.Provider;

/**
 * Builds a LoginInteractor from four providers. Each get() asks every provider again, so
 * whether instances are shared depends on what the providers return.
 */
public final class ScannerFactory implements Provider {

    public final Provider<Context> contextProvider;
    public final Provider<CredentialApi> credentialApiProvider;
    public final Provider<InstallationIdStore> installationIdStoreProvider;
    public final Provider<UserRepository> userRepositoryProvider;

    public ScannerFactory(Provider<Context> contextProvider, Provider<CredentialApi> credentialApiProvider, Provider<InstallationIdStore> installationIdStoreProvider, Provider<UserRepository> userRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.credentialApiProvider = credentialApiProvider;
        this.installationIdStoreProvider = installationIdStoreProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public LoginInteractor get() {
        return newInstance(contextProvider.get(), credentialApiProvider.get(), installationIdStoreProvider.get(), userRepositoryProvider.get());
    }

    /**
     * Only wraps the constructor; the providers are stored as passed with no null checks, so a
     * null provider fails later, inside get().
     */
    public static ScannerFactory create(Provider<Context> contextProvider, Provider<CredentialApi> credentialApiProvider, Provider<InstallationIdStore> installationIdStoreProvider, Provider<UserRepository> userRepositoryProvider) {
        return new ScannerFactory(contextProvider, credentialApiProvider, installationIdStoreProvider, userRepositoryProvider);
    }

    /**
     * Works without providers for callers that already hold the dependencies; get() also goes
     * through here, so a LoginInteractor constructor change is edited in one place.
     */
    public static LoginInteractor newInstance(Context context, CredentialApi credentialApi, InstallationIdStore installationIdStore, UserRepository userRepository) {
        return new LoginInteractor(context, credentialApi, installationIdStore, userRepository);
    }
}
