package app.urlpolicy;

import app.api2.ThreatAttributeDao;
import app.detection.collect.DeviceInfoProvider;
import app.vpn.workers.VpnWorkScheduler;

import dagger.internal.Provider;

/**
 * Builds ThreatAttributeRecorder. Field names differ from the supplied types: storeProvider yields
 * DeviceInfoProvider, tunnelConfigProvider VpnWorkScheduler, configProvider ThreatAttributeDao.
 */
public final class VpnTunnelProvider implements Provider {
    public final Provider<DeviceInfoProvider> storeProvider;
    public final Provider<VpnWorkScheduler> tunnelConfigProvider;
    public final Provider<ThreatAttributeDao> configProvider;

    public VpnTunnelProvider(Provider<DeviceInfoProvider> storeProvider, Provider<VpnWorkScheduler> tunnelConfigProvider, Provider<ThreatAttributeDao> configProvider) {
        this.storeProvider = storeProvider;
        this.tunnelConfigProvider = tunnelConfigProvider;
        this.configProvider = configProvider;
    }

    public static VpnTunnelProvider create(Provider<DeviceInfoProvider> storeProvider, Provider<VpnWorkScheduler> tunnelConfigProvider, Provider<ThreatAttributeDao> configProvider) {
        return new VpnTunnelProvider(storeProvider, tunnelConfigProvider, configProvider);
    }

    public static ThreatAttributeRecorder newInstance(DeviceInfoProvider deviceInfoProvider, VpnWorkScheduler vpnWorkScheduler, ThreatAttributeDao threatAttributeDao) {
        return new ThreatAttributeRecorder(deviceInfoProvider, vpnWorkScheduler, threatAttributeDao);
    }

    @Override // inject.Provider
    public ThreatAttributeRecorder get() {
        // Each call resolves all three providers and returns a new ThreatAttributeRecorder. Whether the
        // dependencies are shared depends on how those providers are bound.
        return newInstance(this.storeProvider.get(), this.tunnelConfigProvider.get(), this.configProvider.get());
    }
}
