package app.network6;

import app.config2.SessionManager;
import app.session.AuthSessionStore;
import app.user.UserRepository;
import app.vpn.service.CredentialApi;

import vpn.settings.VpnSettingsManager;

import yz.g_2;

/**
 * The provider field names do not match their types. Only the constructor argument order ties each
 * provider to an SdpTools parameter.
 */
public final class SdpToolsFactory implements g_2<SdpTools> {
    public final g_2<AuthSessionStore> tokenStoreProvider;
    public final g_2<UserRepository> companyInfoProvider;
    public final g_2<VpnSettingsManager> certificateManagerProvider;
    public final g_2<CredentialApi> sdpApiProvider;
    public final g_2<SessionManager> sessionStoreProvider;

    public SdpToolsFactory(g_2<AuthSessionStore> provider, g_2<UserRepository> provider2, g_2<VpnSettingsManager> provider3, g_2<CredentialApi> provider4, g_2<SessionManager> provider5) {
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

    public static SdpToolsFactory create(g_2<AuthSessionStore> provider, g_2<UserRepository> provider2, g_2<VpnSettingsManager> provider3, g_2<CredentialApi> provider4, g_2<SessionManager> provider5) {
        return new SdpToolsFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static SdpTools createTools(AuthSessionStore tokenStore, UserRepository companyInfo, VpnSettingsManager certificateManager, CredentialApi sdpApi, SessionManager sessionStore) {
        return new SdpTools(tokenStore, companyInfo, certificateManager, sdpApi, sessionStore);
    }
}
