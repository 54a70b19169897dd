/*
 * Creates OnpPushHandler objects from VpnUtils and OnpManager providers, resolving both on each
 * get() call so every call returns a new handler.
 */
package app.vpn.factory;

import com.obvoza.vpn.OnpManager;

import com.obvoza.vpn.VpnUtils;

import dagger.internal.Provider;

public final class VpnActionFactory implements Provider {
    public final Provider<VpnUtils> vpnUtils;
    public final Provider<OnpManager> vpnConfig;

    public VpnActionFactory(Provider<VpnUtils> vpnUtils, Provider<OnpManager> vpnConfig) {
        this.vpnUtils = vpnUtils;
        this.vpnConfig = vpnConfig;
    }

    @Override
    public OnpPushHandler get() {
        // vpnUtils is resolved before vpnConfig; a failure in either leaves no handler built.
        return newInstance(vpnUtils.get(), vpnConfig.get());
    }

    public static VpnActionFactory create(Provider<VpnUtils> vpnUtils, Provider<OnpManager> vpnConfig) {
        return new VpnActionFactory(vpnUtils, vpnConfig);
    }

    public static OnpPushHandler newInstance(VpnUtils vpnUtils, OnpManager vpnConfig) {
        return new OnpPushHandler(vpnUtils, vpnConfig);
    }
}
