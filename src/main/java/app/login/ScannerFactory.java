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
    public final Provider<CredentialApi> settingsProvider;
    public final Provider<InstallationIdStore> analyticsProvider;
    public final Provider<UserRepository> reportProvider;

    public ScannerFactory(Provider<Context> contextProvider, Provider<CredentialApi> settingsProvider, Provider<InstallationIdStore> analyticsProvider, Provider<UserRepository> reportProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
        this.reportProvider = reportProvider;
    }

    @Override
    public LoginInteractor get() {
        return newInstance(contextProvider.get(), settingsProvider.get(), analyticsProvider.get(), reportProvider.get());
    }

    public static ScannerFactory create(Provider<Context> contextProvider, Provider<CredentialApi> settingsProvider, Provider<InstallationIdStore> analyticsProvider, Provider<UserRepository> reportProvider) {
        return new ScannerFactory(contextProvider, settingsProvider, analyticsProvider, reportProvider);
    }

    /**
     * Arguments go to LoginInteractor by position. The names don't match the types (settings
     * is a CredentialApi, analytics an InstallationIdStore), so follow the constructor's order,
     * not the names.
     */
    public static LoginInteractor newInstance(Context context, CredentialApi settings, InstallationIdStore analytics, UserRepository report) {
        return new LoginInteractor(context, settings, analytics, report);
    }
}
