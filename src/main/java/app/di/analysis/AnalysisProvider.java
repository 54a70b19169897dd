/*
 * Supplies a SaseLogsManager for dependency injection. create stores the VpnSettingsManager and
 * SessionStore providers, and each get resolves both and constructs a new manager through
 * newInstance.
 */
package app.di.analysis;

import dagger.internal.Provider;

import secureprefs.SessionStore;

import vpn.settings.VpnSettingsManager;

public final class AnalysisProvider implements Provider {
    public final Provider<VpnSettingsManager> clientProvider;
    public final Provider<SessionStore> cacheProvider;

    public AnalysisProvider(Provider<VpnSettingsManager> clientProvider, Provider<SessionStore> cacheProvider) {
        this.clientProvider = clientProvider;
        this.cacheProvider = cacheProvider;
    }

    public static AnalysisProvider create(Provider<VpnSettingsManager> clientProvider, Provider<SessionStore> cacheProvider) {
        return new AnalysisProvider(clientProvider, cacheProvider);
    }

    public static SaseLogsManager newInstance(VpnSettingsManager client, SessionStore cache) {
        return new SaseLogsManager(client, cache);
    }

    @Override
    public SaseLogsManager get() {
        // Both providers are resolved on every call, VpnSettingsManager first and then
        // SessionStore, matching the constructor's parameter order.
        return newInstance(clientProvider.get(), cacheProvider.get());
    }
}
