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
 * Builds OnpManager from twelve dependencies. Field names do not follow the types they supply:
 * networkProvider yields InAppReviewManager and storageProvider yields RiskyAppTrafficBlocker.
 * Match by generic type when editing.
 */
public final class VpnCoreProvider implements Provider {
    public final Provider<AppSettings> settingsProvider;
    public final Provider<OnpPolicyParser> stateProvider;
    public final Provider<OnpVpnManager> connectionProvider;
    public final Provider<OnpEventDispatcher> routingProvider;
    public final Provider<InAppReviewManager> networkProvider;
    public final Provider<DevicePropertiesScheduler> policyProvider;
    public final Provider<CertificateSigner> appProvider;
    public final Provider<Context> contextProvider;
    public final Provider<CertificateThreatDao> notificationProvider;
    public final Provider<RiskyAppTrafficBlocker> storageProvider;
    public final Provider<BlockPagesUtils> blockPagesProvider;
    public final Provider<DeviceManagementInfo> analyticsProvider;

    /**
     * This parameter order is the one create(), newInstance and get() all repeat.
     */
    public VpnCoreProvider(Provider<AppSettings> settingsProvider, Provider<OnpPolicyParser> stateProvider, Provider<OnpVpnManager> connectionProvider, Provider<OnpEventDispatcher> routingProvider, Provider<InAppReviewManager> networkProvider, Provider<DevicePropertiesScheduler> policyProvider, Provider<CertificateSigner> appProvider, Provider<Context> contextProvider, Provider<CertificateThreatDao> notificationProvider, Provider<RiskyAppTrafficBlocker> storageProvider, Provider<BlockPagesUtils> blockPagesProvider, Provider<DeviceManagementInfo> analyticsProvider) {
        this.settingsProvider = settingsProvider;
        this.stateProvider = stateProvider;
        this.connectionProvider = connectionProvider;
        this.routingProvider = routingProvider;
        this.networkProvider = networkProvider;
        this.policyProvider = policyProvider;
        this.appProvider = appProvider;
        this.contextProvider = contextProvider;
        this.notificationProvider = notificationProvider;
        this.storageProvider = storageProvider;
        this.blockPagesProvider = blockPagesProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static VpnCoreProvider create(Provider<AppSettings> settingsProvider, Provider<OnpPolicyParser> stateProvider, Provider<OnpVpnManager> connectionProvider, Provider<OnpEventDispatcher> routingProvider, Provider<InAppReviewManager> networkProvider, Provider<DevicePropertiesScheduler> policyProvider, Provider<CertificateSigner> appProvider, Provider<Context> contextProvider, Provider<CertificateThreatDao> notificationProvider, Provider<RiskyAppTrafficBlocker> storageProvider, Provider<BlockPagesUtils> blockPagesProvider, Provider<DeviceManagementInfo> analyticsProvider) {
        return new VpnCoreProvider(settingsProvider, stateProvider, connectionProvider, routingProvider, networkProvider, policyProvider, appProvider, contextProvider, notificationProvider, storageProvider, blockPagesProvider, analyticsProvider);
    }

    /**
     * Argument order must match the OnpManager constructor. All twelve types are distinct, so a
     * swapped pair fails to compile rather than passing the wrong object.
     */
    public static OnpManager newInstance(AppSettings appSettings, OnpPolicyParser onpPolicyParser, OnpVpnManager onpVpnManager, OnpEventDispatcher onpEventDispatcher, InAppReviewManager inAppReviewManager, DevicePropertiesScheduler devicePropertiesScheduler, CertificateSigner certificateSigner, Context context, CertificateThreatDao certificateThreatDao, RiskyAppTrafficBlocker riskyAppTrafficBlocker, BlockPagesUtils blockPagesUtils, DeviceManagementInfo deviceManagementInfo) {
        return new OnpManager(appSettings, onpPolicyParser, onpVpnManager, onpEventDispatcher, inAppReviewManager, devicePropertiesScheduler, certificateSigner, context, certificateThreatDao, riskyAppTrafficBlocker, blockPagesUtils, deviceManagementInfo);
    }

    @Override // inject.Provider
    public OnpManager get() {
        // Every call resolves all twelve providers left to right and builds a new OnpManager.
        // Resolving OnpVpnManager here does not loop back into VpnUtils, because
        // VpnConnectionProvider gives OnpVpnManager its VpnUtils only as a provider.
        return newInstance(this.settingsProvider.get(), this.stateProvider.get(), this.connectionProvider.get(), this.routingProvider.get(), this.networkProvider.get(), this.policyProvider.get(), this.appProvider.get(), this.contextProvider.get(), this.notificationProvider.get(), this.storageProvider.get(), this.blockPagesProvider.get(), this.analyticsProvider.get());
    }
}
