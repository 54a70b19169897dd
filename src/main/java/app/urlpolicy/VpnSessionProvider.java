/*
 * Dagger-style factory for UrlReputationEventForwarder: get resolves VpnUtils, the ObdeLixHandler
 * and the OnpSaseManager, and passes them to newInstance, which forwards them to the constructor
 * in that order.
 */
package app.urlpolicy;

import app.obdelix.ui.ObdeLixHandler;

import com.obvoza.vpn.VpnUtils;
import com.obvoza.vpn.sase.OnpSaseManager;

import dagger.internal.Provider;

public final class VpnSessionProvider implements Provider {
    public final Provider<VpnUtils> utilsProvider;
    public final Provider<ObdeLixHandler> sessionConfigProvider;
    public final Provider<OnpSaseManager> saseProvider;

    public VpnSessionProvider(Provider<VpnUtils> utilsProvider, Provider<ObdeLixHandler> sessionConfigProvider, Provider<OnpSaseManager> saseProvider) {
        this.utilsProvider = utilsProvider;
        this.sessionConfigProvider = sessionConfigProvider;
        this.saseProvider = saseProvider;
    }

    public static VpnSessionProvider create(Provider<VpnUtils> utilsProvider, Provider<ObdeLixHandler> sessionConfigProvider, Provider<OnpSaseManager> saseProvider) {
        return new VpnSessionProvider(utilsProvider, sessionConfigProvider, saseProvider);
    }

    public static UrlReputationEventForwarder newInstance(VpnUtils vpnUtils, ObdeLixHandler obdeLixHandler, OnpSaseManager onpSaseManager) {
        return new UrlReputationEventForwarder(vpnUtils, obdeLixHandler, onpSaseManager);
    }

    @Override // inject.Provider
    public UrlReputationEventForwarder get() {
        // VpnUtils is resolved eagerly here. This works because OnpVpnManager, which VpnUtils
        // needs, receives this forwarder only as a Lazy from VpnConnectionProvider, so building
        // the chain does not loop back on itself.
        return newInstance(this.utilsProvider.get(), this.sessionConfigProvider.get(), this.saseProvider.get());
    }
}
