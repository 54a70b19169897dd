package app.network6;

import app.config2.SessionManager;
import app.session.AuthSessionStore;
import app.user.UserRepository;
import app.vpn.service.CredentialApi;

import vpn.settings.VpnSettingsManager;

import dagger.internal.Provider;

/**
 * The provider field names do not match their types. Only the constructor argument order ties each
 * provider to an SdpTools parameter.
 */
public final class SdpToolsFactory implements Provider<SdpTools> {
    public final Provider<AuthSessionStore> tokenStoreProvider;
    public final Provider<UserRepository> companyInfoProvider;
    public final Provider<VpnSettingsManager> certificateManagerProvider;
    public final Provider<CredentialApi> sdpApiProvider;
    public final Provider<SessionManager> sessionStoreProvider;

    public SdpToolsFactory(Provider<AuthSessionStore> provider, Provider<UserRepository> provider2, Provider<VpnSettingsManager> provider3, Provider<CredentialApi> provider4, Provider<SessionManager> provider5) {
        this.tokenStoreProvider = provider;
        this.companyInfoProvider = provider2;
        this.certificateManagerProvider = provider3;
        this.sdpApiProvider = provider4;
        this.sessionStoreProvider = provider5;
    }

    @Override
    public SdpTools get() {
        // Reads every provider on each call and returns a new SdpTools, so nothing is shared
        // between calls except SdpTools' static context.
        return createTools(this.tokenStoreProvider.get(), this.companyInfoProvider.get(), this.certificateManagerProvider.get(), this.sdpApiProvider.get(), this.sessionStoreProvider.get());
    }

    public static SdpToolsFactory create(Provider<AuthSessionStore> provider, Provider<UserRepository> provider2, Provider<VpnSettingsManager> provider3, Provider<CredentialApi> provider4, Provider<SessionManager> provider5) {
        return new SdpToolsFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static SdpTools createTools(AuthSessionStore tokenStore, UserRepository companyInfo, VpnSettingsManager certificateManager, CredentialApi sdpApi, SessionManager sessionStore) {
        return new SdpTools(tokenStore, companyInfo, certificateManager, sdpApi, sessionStore);
    }
}
