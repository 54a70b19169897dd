package app.urlpolicy;

import app.api2.ApplicationItemDao;
import app.api2.VpnMitigationDao;
import app.di.singleton.PolicyGsonUtils;
import app.prefs2.AppSettings;

import ae.cytalor.DeviceManagementInfo;

import com.obvoza.vpn.sase.SasePolicyParser;

import dagger.internal.Provider;

/**
 * Builds OnpPolicyParser. Field names do not match their types: keyProvider supplies
 * PolicyGsonUtils, hostProvider VpnMitigationDao, portProvider ApplicationItemDao,
 * analyticsProvider DeviceManagementInfo.
 */
public final class VpnStateProvider implements Provider {
    public final Provider<AppSettings> settingsProvider;
    public final Provider<PolicyGsonUtils> keyProvider;
    public final Provider<VpnMitigationDao> hostProvider;
    public final Provider<ApplicationItemDao> portProvider;
    public final Provider<SasePolicyParser> saseProvider;
    public final Provider<DeviceManagementInfo> analyticsProvider;

    public VpnStateProvider(Provider<AppSettings> settingsProvider, Provider<PolicyGsonUtils> keyProvider, Provider<VpnMitigationDao> hostProvider, Provider<ApplicationItemDao> portProvider, Provider<SasePolicyParser> saseProvider, Provider<DeviceManagementInfo> analyticsProvider) {
        this.settingsProvider = settingsProvider;
        this.keyProvider = keyProvider;
        this.hostProvider = hostProvider;
        this.portProvider = portProvider;
        this.saseProvider = saseProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static VpnStateProvider create(Provider<AppSettings> settingsProvider, Provider<PolicyGsonUtils> keyProvider, Provider<VpnMitigationDao> hostProvider, Provider<ApplicationItemDao> portProvider, Provider<SasePolicyParser> saseProvider, Provider<DeviceManagementInfo> analyticsProvider) {
        return new VpnStateProvider(settingsProvider, keyProvider, hostProvider, portProvider, saseProvider, analyticsProvider);
    }

    /**
     * Arguments go to the OnpPolicyParser constructor in this order. All six types are distinct,
     * so a reorder is a compile error.
     */
    public static OnpPolicyParser newInstance(AppSettings appSettings, PolicyGsonUtils policyGsonUtils, VpnMitigationDao vpnMitigationDao, ApplicationItemDao applicationItemDao, SasePolicyParser sasePolicyParser, DeviceManagementInfo deviceManagementInfo) {
        return new OnpPolicyParser(appSettings, policyGsonUtils, vpnMitigationDao, applicationItemDao, sasePolicyParser, deviceManagementInfo);
    }

    @Override // inject.Provider
    public OnpPolicyParser get() {
        // Every call resolves all six providers and builds a new parser.
        return newInstance(this.settingsProvider.get(), this.keyProvider.get(), this.hostProvider.get(), this.portProvider.get(), this.saseProvider.get(), this.analyticsProvider.get());
    }
}
