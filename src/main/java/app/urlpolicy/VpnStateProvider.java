/*
 * Dagger-style factory: get resolves six providers in parameter order, and newInstance passes them
 * straight to the OnpPolicyParser constructor. The parser it yields feeds VpnCoreProvider's
 * onpPolicyParserProvider and, through it, the OnpManager. None of its six input types is built by
 * another factory in this document, so, unlike VpnConnectionProvider, it needs no Lazy wrapping.
 */
package app.urlpolicy;

import app.api2.ApplicationItemDao;
import app.api2.VpnMitigationDao;
import app.di.singleton.PolicyGsonUtils;
import app.prefs2.AppSettings;

import ae.cytalor.DeviceManagementInfo;

import com.obvoza.vpn.sase.SasePolicyParser;

import dagger.internal.Provider;

/**
 * Builds OnpPolicyParser.
 */
public final class VpnStateProvider implements Provider {
    public final Provider<AppSettings> appSettingsProvider;
    public final Provider<PolicyGsonUtils> policyGsonUtilsProvider;
    public final Provider<VpnMitigationDao> vpnMitigationDaoProvider;
    public final Provider<ApplicationItemDao> applicationItemDaoProvider;
    public final Provider<SasePolicyParser> sasePolicyParserProvider;
    public final Provider<DeviceManagementInfo> deviceManagementInfoProvider;

    public VpnStateProvider(Provider<AppSettings> appSettingsProvider, Provider<PolicyGsonUtils> policyGsonUtilsProvider, Provider<VpnMitigationDao> vpnMitigationDaoProvider, Provider<ApplicationItemDao> applicationItemDaoProvider, Provider<SasePolicyParser> sasePolicyParserProvider, Provider<DeviceManagementInfo> deviceManagementInfoProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.policyGsonUtilsProvider = policyGsonUtilsProvider;
        this.vpnMitigationDaoProvider = vpnMitigationDaoProvider;
        this.applicationItemDaoProvider = applicationItemDaoProvider;
        this.sasePolicyParserProvider = sasePolicyParserProvider;
        this.deviceManagementInfoProvider = deviceManagementInfoProvider;
    }

    public static VpnStateProvider create(Provider<AppSettings> appSettingsProvider, Provider<PolicyGsonUtils> policyGsonUtilsProvider, Provider<VpnMitigationDao> vpnMitigationDaoProvider, Provider<ApplicationItemDao> applicationItemDaoProvider, Provider<SasePolicyParser> sasePolicyParserProvider, Provider<DeviceManagementInfo> deviceManagementInfoProvider) {
        return new VpnStateProvider(appSettingsProvider, policyGsonUtilsProvider, vpnMitigationDaoProvider, applicationItemDaoProvider, sasePolicyParserProvider, deviceManagementInfoProvider);
    }

    /**
     * All parameter types are distinct, so passing them in the wrong order fails to compile rather
     * than silently mixing up dependencies.
     */
    public static OnpPolicyParser newInstance(AppSettings appSettings, PolicyGsonUtils policyGsonUtils, VpnMitigationDao vpnMitigationDao, ApplicationItemDao applicationItemDao, SasePolicyParser sasePolicyParser, DeviceManagementInfo deviceManagementInfo) {
        return new OnpPolicyParser(appSettings, policyGsonUtils, vpnMitigationDao, applicationItemDao, sasePolicyParser, deviceManagementInfo);
    }

    @Override // inject.Provider
    public OnpPolicyParser get() {
        // Each call asks every provider again and constructs a new OnpPolicyParser; a provider
        // that throws stops the build before the later ones are asked.
        return newInstance(this.appSettingsProvider.get(), this.policyGsonUtilsProvider.get(), this.vpnMitigationDaoProvider.get(), this.applicationItemDaoProvider.get(), this.sasePolicyParserProvider.get(), this.deviceManagementInfoProvider.get());
    }
}
