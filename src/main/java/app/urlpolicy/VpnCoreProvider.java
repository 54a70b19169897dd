/*
 * Dagger-style factory for OnpManager: get resolves each of the twelve providers and passes the
 * results to newInstance, which forwards them unchanged to the OnpManager constructor. Two of its
 * inputs are types built by other factories in this package: the OnpPolicyParser that
 * VpnStateProvider builds and the OnpVpnManager that VpnConnectionProvider builds. The resulting
 * OnpManager is itself a constructor argument of VpnUtils in VpnUtilsProvider.
 */
package app.urlpolicy;

import android.content.Context;

import app.api2.CertificateThreatDao;
import app.core.CertificateSigner;
import app.core.InAppReviewManager;
import app.onp.handlers.OnpEventDispatcher;
import app.prefs2.AppSettings;
import app.scheduling.DevicePropertiesScheduler;
import app.traffic.RiskyAppTrafficBlocker;
import ae.cytalor.DeviceManagementInfo;

import com.obvoza.vpn.OnpManager;
import com.obvoza.vpn.OnpVpnManager;
import com.obvoza.vpn.block_pages.BlockPagesUtils;

import dagger.internal.Provider;

/**
 * Builds OnpManager from twelve dependencies.
 */
public final class VpnCoreProvider implements Provider {
    public final Provider<AppSettings> appSettingsProvider;
    /**
     * Supplies the parser type that VpnStateProvider constructs; its get is called once for every
     * OnpManager built.
     */
    public final Provider<OnpPolicyParser> onpPolicyParserProvider;
    /**
     * Resolved eagerly: OnpVpnManager takes VpnUtils only as a Lazy, so building it here does not
     * also need the VpnUtils that depends on this OnpManager.
     */
    public final Provider<OnpVpnManager> onpVpnManagerProvider;
    public final Provider<OnpEventDispatcher> onpEventDispatcherProvider;
    public final Provider<InAppReviewManager> inAppReviewManagerProvider;
    public final Provider<DevicePropertiesScheduler> devicePropertiesSchedulerProvider;
    public final Provider<CertificateSigner> certificateSignerProvider;
    public final Provider<Context> contextProvider;
    public final Provider<CertificateThreatDao> certificateThreatDaoProvider;
    public final Provider<RiskyAppTrafficBlocker> riskyAppTrafficBlockerProvider;
    public final Provider<BlockPagesUtils> blockPagesUtilsProvider;
    public final Provider<DeviceManagementInfo> deviceManagementInfoProvider;

    /**
     * Only stores the providers; nothing is resolved until get, so creating this factory cannot
     * start the dependency chain through VpnUtils.
     */
    public VpnCoreProvider(Provider<AppSettings> appSettingsProvider, Provider<OnpPolicyParser> onpPolicyParserProvider, Provider<OnpVpnManager> onpVpnManagerProvider, Provider<OnpEventDispatcher> onpEventDispatcherProvider, Provider<InAppReviewManager> inAppReviewManagerProvider, Provider<DevicePropertiesScheduler> devicePropertiesSchedulerProvider, Provider<CertificateSigner> certificateSignerProvider, Provider<Context> contextProvider, Provider<CertificateThreatDao> certificateThreatDaoProvider, Provider<RiskyAppTrafficBlocker> riskyAppTrafficBlockerProvider, Provider<BlockPagesUtils> blockPagesUtilsProvider, Provider<DeviceManagementInfo> deviceManagementInfoProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.onpPolicyParserProvider = onpPolicyParserProvider;
        this.onpVpnManagerProvider = onpVpnManagerProvider;
        this.onpEventDispatcherProvider = onpEventDispatcherProvider;
        this.inAppReviewManagerProvider = inAppReviewManagerProvider;
        this.devicePropertiesSchedulerProvider = devicePropertiesSchedulerProvider;
        this.certificateSignerProvider = certificateSignerProvider;
        this.contextProvider = contextProvider;
        this.certificateThreatDaoProvider = certificateThreatDaoProvider;
        this.riskyAppTrafficBlockerProvider = riskyAppTrafficBlockerProvider;
        this.blockPagesUtilsProvider = blockPagesUtilsProvider;
        this.deviceManagementInfoProvider = deviceManagementInfoProvider;
    }

    public static VpnCoreProvider create(Provider<AppSettings> appSettingsProvider, Provider<OnpPolicyParser> onpPolicyParserProvider, Provider<OnpVpnManager> onpVpnManagerProvider, Provider<OnpEventDispatcher> onpEventDispatcherProvider, Provider<InAppReviewManager> inAppReviewManagerProvider, Provider<DevicePropertiesScheduler> devicePropertiesSchedulerProvider, Provider<CertificateSigner> certificateSignerProvider, Provider<Context> contextProvider, Provider<CertificateThreatDao> certificateThreatDaoProvider, Provider<RiskyAppTrafficBlocker> riskyAppTrafficBlockerProvider, Provider<BlockPagesUtils> blockPagesUtilsProvider, Provider<DeviceManagementInfo> deviceManagementInfoProvider) {
        return new VpnCoreProvider(appSettingsProvider, onpPolicyParserProvider, onpVpnManagerProvider, onpEventDispatcherProvider, inAppReviewManagerProvider, devicePropertiesSchedulerProvider, certificateSignerProvider, contextProvider, certificateThreatDaoProvider, riskyAppTrafficBlockerProvider, blockPagesUtilsProvider, deviceManagementInfoProvider);
    }

    /**
     * Every parameter has a distinct type, so an argument out of place against the OnpManager
     * constructor shows up as a compile error rather than a silent swap.
     */
    public static OnpManager newInstance(AppSettings appSettings, OnpPolicyParser onpPolicyParser, OnpVpnManager onpVpnManager, OnpEventDispatcher onpEventDispatcher, InAppReviewManager inAppReviewManager, DevicePropertiesScheduler devicePropertiesScheduler, CertificateSigner certificateSigner, Context context, CertificateThreatDao certificateThreatDao, RiskyAppTrafficBlocker riskyAppTrafficBlocker, BlockPagesUtils blockPagesUtils, DeviceManagementInfo deviceManagementInfo) {
        return new OnpManager(appSettings, onpPolicyParser, onpVpnManager, onpEventDispatcher, inAppReviewManager, devicePropertiesScheduler, certificateSigner, context, certificateThreatDao, riskyAppTrafficBlocker, blockPagesUtils, deviceManagementInfo);
    }

    @Override // inject.Provider
    public OnpManager get() {
        // Java evaluates these arguments left to right, so the providers are resolved in parameter
        // order; if one throws, the later ones are not called and no OnpManager is built. This
        // method keeps no instance, so each call constructs a new OnpManager.
        return newInstance(this.appSettingsProvider.get(), this.onpPolicyParserProvider.get(), this.onpVpnManagerProvider.get(), this.onpEventDispatcherProvider.get(), this.inAppReviewManagerProvider.get(), this.devicePropertiesSchedulerProvider.get(), this.certificateSignerProvider.get(), this.contextProvider.get(), this.certificateThreatDaoProvider.get(), this.riskyAppTrafficBlockerProvider.get(), this.blockPagesUtilsProvider.get(), this.deviceManagementInfoProvider.get());
    }
}
