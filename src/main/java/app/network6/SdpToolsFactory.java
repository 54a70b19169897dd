/*
 * Provides SdpTools instances for a Dagger-style graph. It keeps five providers and resolves all
 * of them on each get() call. The resolved values go to createTools, which builds a new SdpTools
 * per call. Shared state between those instances lives only in SdpTools' static SSL context.
 */
package app.network6;

import app.config2.SessionManager;
import app.session.AuthSessionStore;
import app.user.UserRepository;
import app.vpn.service.CredentialApi;

import vpn.settings.VpnSettingsManager;

import dagger.internal.Provider;

public final class SdpToolsFactory implements Provider<SdpTools> {
    public final Provider<AuthSessionStore> authSessionStoreProvider;
    public final Provider<UserRepository> userRepositoryProvider;
    public final Provider<VpnSettingsManager> vpnSettingsManagerProvider;
    public final Provider<CredentialApi> credentialApiProvider;
    public final Provider<SessionManager> sessionManagerProvider;

    /**
     * The constructor only stores the providers; nothing is resolved until get().
     */
    public SdpToolsFactory(Provider<AuthSessionStore> provider, Provider<UserRepository> provider2, Provider<VpnSettingsManager> provider3, Provider<CredentialApi> provider4, Provider<SessionManager> provider5) {
        this.authSessionStoreProvider = provider;
        this.userRepositoryProvider = provider2;
        this.vpnSettingsManagerProvider = provider3;
        this.credentialApiProvider = provider4;
        this.sessionManagerProvider = provider5;
    }

    @Override
    public SdpTools get() {
        // The arguments are resolved in the same order as SdpTools' constructor parameters, which
        // createTools relies on.
        return createTools(this.authSessionStoreProvider.get(), this.userRepositoryProvider.get(), this.vpnSettingsManagerProvider.get(), this.credentialApiProvider.get(), this.sessionManagerProvider.get());
    }

    public static SdpToolsFactory create(Provider<AuthSessionStore> provider, Provider<UserRepository> provider2, Provider<VpnSettingsManager> provider3, Provider<CredentialApi> provider4, Provider<SessionManager> provider5) {
        return new SdpToolsFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Usable directly when the dependencies are already at hand; the parameters are forwarded to
     * SdpTools unchanged and in order.
     */
    public static SdpTools createTools(AuthSessionStore tokenStore, UserRepository companyInfo, VpnSettingsManager certificateManager, CredentialApi sdpApi, SessionManager sessionStore) {
        return new SdpTools(tokenStore, companyInfo, certificateManager, sdpApi, sessionStore);
    }
}
