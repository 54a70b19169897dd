package app.vpn.factory;

import com.obvoza.vpn.OnpManager;

import com.obvoza.vpn.VpnUtils;

import yz.g_2;

/**
 * Each get() creates a new OnpPushHandler. The provider named vpnConfig supplies the OnpManager.
 */
public final class VpnActionFactory implements g_2 {
    public final g_2<VpnUtils> vpnUtils;
    public final g_2<OnpManager> vpnConfig;

    public VpnActionFactory(g_2<VpnUtils> vpnUtils, g_2<OnpManager> vpnConfig) {
        this.vpnUtils = vpnUtils;
        this.vpnConfig = vpnConfig;
    }

    @Override
    public OnpPushHandler get() {
        return newInstance(vpnUtils.get(), vpnConfig.get());
    }

    public static VpnActionFactory create(g_2<VpnUtils> vpnUtils, g_2<OnpManager> vpnConfig) {
        return new VpnActionFactory(vpnUtils, vpnConfig);
    }

    public static OnpPushHandler newInstance(VpnUtils vpnUtils, OnpManager vpnConfig) {
        return new OnpPushHandler(vpnUtils, vpnConfig);
    }
}
