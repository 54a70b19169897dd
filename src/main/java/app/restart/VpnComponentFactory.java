package app.restart;

import com.obvoza.common.push.PushRegistrationManager;
import com.obvoza.storage_scanning.StorageScanningManager;
import com.obvoza.vpn.VpnUtils;
import com.obvoza.vpn.sase.OnpSaseManager;
import com.obvoza.vpn.sase.PrivateAccessVpnManager;

import ae.cytalor.PersonalProfileChecker;

import app.scan3.AppListScheduler;

import app.cache.KeepAliveScheduler;

import app.crashreport.SbmCrashTracker;

import app.detection.OnDeviceDetectionService;

import app.detection.PolicyDownloadScheduler;

import app.di.ForegroundServiceNotifier;

import app.di.factory.ServerAttributesCheckupScheduler;

import app.factory.core.MaliciousSmsToggle;

import notifications.MalwareNotifier;

import app.policy.factory.HistoryReporter;

import app.prefs2.AppSettings;

import app.scheduling.DevicePropertiesScheduler;

import app.tasks.DailyTasksScheduler;

import app.threat.AppThreatFactorsUtils;

import app.xdr.XdrReporter;

import blocking.BlockPagesPolicyHandler;

import device.DeviceSupport;

import device.knox.KnoxManager;

import gateway.SettingsStore;

import integrity.IntegrityWorkScheduler;

import network.AlertDispatcher;

import melroren.PersistentEventLogger;

import solleza.LogWriter;

import wifi.threat.GatewayMitmDetector;

import yz.g_2;

/**
 * Builds a ComponentsManager from thirty dependencies. The fields, the constructor, create, get
 * and createInstance all list them in one fixed order, and the ComponentsManager constructor
 * receives them in that order too. Adding or removing a dependency means editing all of these
 * together. All thirty types differ, so the compiler catches two swapped arguments unless one type
 * is assignable to the other.
 */
public final class VpnComponentFactory implements g_2 {
    /**
     * The field names do not describe their contents, so go by the declared type. For example,
     * tunnelProvider yields the PersistentEventLogger, dnsProvider the GatewayMitmDetector and
     * scheduleProvider the SettingsStore.
     */
    public final g_2<PersistentEventLogger> tunnelProvider;
    public final g_2<ForegroundServiceNotifier> routeProvider;
    public final g_2<SbmCrashTracker> sessionProvider;
    public final g_2<OnDeviceDetectionService> certificateProvider;
    public final g_2<KeepAliveScheduler> tokenProvider;
    public final g_2<DevicePropertiesScheduler> proxyProvider;
    public final g_2<MalwareNotifier> networkProvider;
    public final g_2<GatewayMitmDetector> dnsProvider;
    public final g_2<DeviceSupport> filterProvider;
    public final g_2<LogWriter> logProvider;
    public final g_2<StorageScanningManager> storageScanProvider;
    public final g_2<AppSettings> settingsProvider2;
    public final g_2<PushRegistrationManager> pushProvider;
    public final g_2<AppListScheduler> statusProvider;
    public final g_2<VpnUtils> vpnUtilsProvider;
    public final g_2<KnoxManager> reportProvider;
    public final g_2<HistoryReporter> accountProvider;
    public final g_2<PersonalProfileChecker> workerProvider;
    public final g_2<SettingsStore> scheduleProvider;
    public final g_2<XdrReporter> syncProvider;
    public final g_2<DailyTasksScheduler> updateProvider;
    public final g_2<PolicyDownloadScheduler> eventProvider;
    public final g_2<AppThreatFactorsUtils> inventoryProvider;
    public final g_2<ServerAttributesCheckupScheduler> auditProvider;
    public final g_2<AlertDispatcher> alertProvider;
    public final g_2<MaliciousSmsToggle> deviceProvider;
    public final g_2<BlockPagesPolicyHandler> appListProvider;
    public final g_2<IntegrityWorkScheduler> featureProvider;
    public final g_2<PrivateAccessVpnManager> privateAccessProvider;
    public final g_2<OnpSaseManager> saseProvider;

    /**
     * This only stores the thirty references. None of them is asked for a value until get() runs.
     */
    public VpnComponentFactory(g_2<PersistentEventLogger> tunnelProvider, g_2<ForegroundServiceNotifier> routeProvider, g_2<SbmCrashTracker> sessionProvider, g_2<OnDeviceDetectionService> certificateProvider, g_2<KeepAliveScheduler> tokenProvider, g_2<DevicePropertiesScheduler> proxyProvider, g_2<MalwareNotifier> networkProvider, g_2<GatewayMitmDetector> dnsProvider, g_2<DeviceSupport> filterProvider, g_2<LogWriter> logProvider, g_2<StorageScanningManager> storageScanProvider, g_2<AppSettings> settingsProvider2, g_2<PushRegistrationManager> pushProvider, g_2<AppListScheduler> statusProvider, g_2<VpnUtils> vpnUtilsProvider, g_2<KnoxManager> reportProvider, g_2<HistoryReporter> accountProvider, g_2<PersonalProfileChecker> workerProvider, g_2<SettingsStore> scheduleProvider, g_2<XdrReporter> syncProvider, g_2<DailyTasksScheduler> updateProvider, g_2<PolicyDownloadScheduler> eventProvider, g_2<AppThreatFactorsUtils> inventoryProvider, g_2<ServerAttributesCheckupScheduler> auditProvider, g_2<AlertDispatcher> alertProvider, g_2<MaliciousSmsToggle> deviceProvider, g_2<BlockPagesPolicyHandler> appListProvider, g_2<IntegrityWorkScheduler> featureProvider, g_2<PrivateAccessVpnManager> privateAccessProvider, g_2<OnpSaseManager> saseProvider) {
        this.tunnelProvider = tunnelProvider;
        this.routeProvider = routeProvider;
        this.sessionProvider = sessionProvider;
        this.certificateProvider = certificateProvider;
        this.tokenProvider = tokenProvider;
        this.proxyProvider = proxyProvider;
        this.networkProvider = networkProvider;
        this.dnsProvider = dnsProvider;
        this.filterProvider = filterProvider;
        this.logProvider = logProvider;
        this.storageScanProvider = storageScanProvider;
        this.settingsProvider2 = settingsProvider2;
        this.pushProvider = pushProvider;
        this.statusProvider = statusProvider;
        this.vpnUtilsProvider = vpnUtilsProvider;
        this.reportProvider = reportProvider;
        this.accountProvider = accountProvider;
        this.workerProvider = workerProvider;
        this.scheduleProvider = scheduleProvider;
        this.syncProvider = syncProvider;
        this.updateProvider = updateProvider;
        this.eventProvider = eventProvider;
        this.inventoryProvider = inventoryProvider;
        this.auditProvider = auditProvider;
        this.alertProvider = alertProvider;
        this.deviceProvider = deviceProvider;
        this.appListProvider = appListProvider;
        this.featureProvider = featureProvider;
        this.privateAccessProvider = privateAccessProvider;
        this.saseProvider = saseProvider;
    }

    @Override
    public ComponentsManager get() {
        return createInstance(this.tunnelProvider.get(), this.routeProvider.get(), this.sessionProvider.get(), this.certificateProvider.get(), this.tokenProvider.get(), this.proxyProvider.get(), this.networkProvider.get(), this.dnsProvider.get(), this.filterProvider.get(), this.logProvider.get(), this.storageScanProvider.get(), this.settingsProvider2.get(), this.pushProvider.get(), this.statusProvider.get(), this.vpnUtilsProvider.get(), this.reportProvider.get(), this.accountProvider.get(), this.workerProvider.get(), this.scheduleProvider.get(), this.syncProvider.get(), this.updateProvider.get(), this.eventProvider.get(), this.inventoryProvider.get(), this.auditProvider.get(), this.alertProvider.get(), this.deviceProvider.get(), this.appListProvider.get(), this.featureProvider.get(), this.privateAccessProvider.get(), this.saseProvider.get());
    }

    /**
     * The parameters are positional and follow the constructor exactly. For example, provider12 is
     * the AppSettings dependency and provider19 the SettingsStore one, so count positions when
     * inserting an entry.
     */
    public static VpnComponentFactory create(g_2<PersistentEventLogger> provider, g_2<ForegroundServiceNotifier> provider2, g_2<SbmCrashTracker> provider3, g_2<OnDeviceDetectionService> provider4, g_2<KeepAliveScheduler> provider5, g_2<DevicePropertiesScheduler> provider6, g_2<MalwareNotifier> provider7, g_2<GatewayMitmDetector> provider8, g_2<DeviceSupport> provider9, g_2<LogWriter> provider10, g_2<StorageScanningManager> provider11, g_2<AppSettings> provider12, g_2<PushRegistrationManager> provider13, g_2<AppListScheduler> provider14, g_2<VpnUtils> provider15, g_2<KnoxManager> provider16, g_2<HistoryReporter> provider17, g_2<PersonalProfileChecker> provider18, g_2<SettingsStore> provider19, g_2<XdrReporter> provider20, g_2<DailyTasksScheduler> provider21, g_2<PolicyDownloadScheduler> provider22, g_2<AppThreatFactorsUtils> provider23, g_2<ServerAttributesCheckupScheduler> provider24, g_2<AlertDispatcher> provider25, g_2<MaliciousSmsToggle> provider26, g_2<BlockPagesPolicyHandler> provider27, g_2<IntegrityWorkScheduler> provider28, g_2<PrivateAccessVpnManager> provider29, g_2<OnpSaseManager> provider30) {
        return new VpnComponentFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18, provider19, provider20, provider21, provider22, provider23, provider24, provider25, provider26, provider27, provider28, provider29, provider30);
    }

    /**
     * Builds a ComponentsManager from ready values without touching any factory instance. The
     * arguments are forwarded unchanged and in the same order to the ComponentsManager
     * constructor.
     */
    public static ComponentsManager createInstance(PersistentEventLogger persistentEventLogger, ForegroundServiceNotifier foregroundServiceNotifier, SbmCrashTracker sbmCrashTracker, OnDeviceDetectionService onDeviceDetectionService, KeepAliveScheduler keepAliveScheduler, DevicePropertiesScheduler devicePropertiesScheduler, MalwareNotifier malwareNotifier, GatewayMitmDetector gatewayMitmDetector, DeviceSupport deviceSupport, LogWriter logWriter, StorageScanningManager storageScanningManager, AppSettings appSettings, PushRegistrationManager pushRegistrationManager, AppListScheduler appListScheduler, VpnUtils vpnUtils, KnoxManager knoxManager, HistoryReporter historyReporter, PersonalProfileChecker personalProfileChecker, SettingsStore settingsStore, XdrReporter xdrReporter, DailyTasksScheduler dailyTasksScheduler, PolicyDownloadScheduler policyDownloadScheduler, AppThreatFactorsUtils appThreatFactorsUtils, ServerAttributesCheckupScheduler serverAttributesCheckupScheduler, AlertDispatcher alertDispatcher, MaliciousSmsToggle maliciousSmsToggle, BlockPagesPolicyHandler blockPagesPolicyHandler, IntegrityWorkScheduler integrityWorkScheduler, PrivateAccessVpnManager privateAccessVpnManager, OnpSaseManager onpSaseManager) {
        return new ComponentsManager(persistentEventLogger, foregroundServiceNotifier, sbmCrashTracker, onDeviceDetectionService, keepAliveScheduler, devicePropertiesScheduler, malwareNotifier, gatewayMitmDetector, deviceSupport, logWriter, storageScanningManager, appSettings, pushRegistrationManager, appListScheduler, vpnUtils, knoxManager, historyReporter, personalProfileChecker, settingsStore, xdrReporter, dailyTasksScheduler, policyDownloadScheduler, appThreatFactorsUtils, serverAttributesCheckupScheduler, alertDispatcher, maliciousSmsToggle, blockPagesPolicyHandler, integrityWorkScheduler, privateAccessVpnManager, onpSaseManager);
    }
}
