package app.login;

import android.content.Context;

import app.prefs.InstallationIdStore;
import app.user.UserRepository;
import app.vpn.service.CredentialApi;

import yz.g_2;

/**
 * Builds a LoginInteractorImpl from four providers. Each get() asks every provider again, so
 * whether instances are shared depends on what the providers return.
 */
public final class ScannerFactory implements g_2 {

    public final g_2<Context> contextProvider;
    public final g_2<CredentialApi> settingsProvider;
    public final g_2<InstallationIdStore> analyticsProvider;
    public final g_2<UserRepository> reportProvider;

    public ScannerFactory(g_2<Context> contextProvider, g_2<CredentialApi> settingsProvider, g_2<InstallationIdStore> analyticsProvider, g_2<UserRepository> reportProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
        this.reportProvider = reportProvider;
    }

    @Override
    public LoginInteractorImpl get() {
        return newInstance(contextProvider.get(), settingsProvider.get(), analyticsProvider.get(), reportProvider.get());
    }

    public static ScannerFactory create(g_2<Context> contextProvider, g_2<CredentialApi> settingsProvider, g_2<InstallationIdStore> analyticsProvider, g_2<UserRepository> reportProvider) {
        return new ScannerFactory(contextProvider, settingsProvider, analyticsProvider, reportProvider);
    }

    /**
     * Arguments go to LoginInteractorImpl by position. The names don't match the types (settings
     * is a CredentialApi, analytics an InstallationIdStore), so follow the constructor's order,
     * not the names.
     */
    public static LoginInteractorImpl newInstance(Context context, CredentialApi settings, InstallationIdStore analytics, UserRepository report) {
        return new LoginInteractorImpl(context, settings, analytics, report);
    }
}
