/*
 * Builds ComponentsManager objects for a Dagger graph from thirty injected providers. These span
 * logging, crash tracking, detection, scheduling, notifications, device and Knox support, VPN,
 * push registration, reporting, policy handling and private access. The constructor and create()
 * only keep the providers. Each get() call resolves all thirty in declaration order and passes the
 * values, position for position, to the static createInstance, which calls the ComponentsManager
 * constructor. Most field names do not describe what they carry, so a field's generic type and
 * position, not its name, tell which dependency it holds.
 */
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

import dailytask.DailyTasksScheduler;

import threatfactors.AppThreatFactorsUtils;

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

import dagger.internal.Provider;

/**
 * Implements the raw Provider so that get() can return ComponentsManager directly.
 */
public final class VpnComponentFactory implements Provider {
    /**
     * Despite its name, this holds the PersistentEventLogger provider. It is resolved first, and
     * its value becomes createInstance's first argument.
     */
    public final Provider<PersistentEventLogger> tunnelProvider;
    /**
     * Second in every parameter list.
     */
    public final Provider<ForegroundServiceNotifier> routeProvider;
    /**
     * Third in order, so it is resolved right after the foreground service notifier.
     */
    public final Provider<SbmCrashTracker> sessionProvider;
    /**
     * Fourth in order, feeding the onDeviceDetectionService parameter.
     */
    public final Provider<OnDeviceDetectionService> certificateProvider;
    /**
     * Fifth in order, feeding keepAliveScheduler.
     */
    public final Provider<KeepAliveScheduler> tokenProvider;
    public final Provider<DevicePropertiesScheduler> proxyProvider;
    public final Provider<MalwareNotifier> networkProvider;
    /**
     * Eighth in order, feeding gatewayMitmDetector.
     */
    public final Provider<GatewayMitmDetector> dnsProvider;
    public final Provider<DeviceSupport> filterProvider;
    public final Provider<LogWriter> logProvider;
    public final Provider<StorageScanningManager> storageScanProvider;
    /**
     * Twelfth in order. The SettingsStore provider is kept separately, in scheduleProvider.
     */
    public final Provider<AppSettings> settingsProvider2;
    /**
     * Thirteenth in order, feeding pushRegistrationManager.
     */
    public final Provider<PushRegistrationManager> pushProvider;
    /**
     * Fourteenth in order, feeding appListScheduler.
     */
    public final Provider<AppListScheduler> statusProvider;
    public final Provider<VpnUtils> vpnUtilsProvider;
    /**
     * Sixteenth in order, feeding knoxManager.
     */
    public final Provider<KnoxManager> reportProvider;
    /**
     * Seventeenth in order, feeding historyReporter.
     */
    public final Provider<HistoryReporter> accountProvider;
    /**
     * Eighteenth in order. It holds the same type that CrossProfileWorkerInjector writes into a
     * worker's enterpriseManager field.
     */
    public final Provider<PersonalProfileChecker> workerProvider;
    /**
     * Nineteenth in order, feeding settingsStore.
     */
    public final Provider<SettingsStore> scheduleProvider;
    /**
     * Twentieth in order, feeding xdrReporter.
     */
    public final Provider<XdrReporter> syncProvider;
    public final Provider<DailyTasksScheduler> updateProvider;
    public final Provider<PolicyDownloadScheduler> eventProvider;
    public final Provider<AppThreatFactorsUtils> inventoryProvider;
    public final Provider<ServerAttributesCheckupScheduler> auditProvider;
    /**
     * Twenty-fifth in order, and one of the few fields whose name matches its type.
     */
    public final Provider<AlertDispatcher> alertProvider;
    public final Provider<MaliciousSmsToggle> deviceProvider;
    /**
     * Twenty-seventh in order. It carries BlockPagesPolicyHandler, not an app list.
     */
    public final Provider<BlockPagesPolicyHandler> appListProvider;
    /**
     * Twenty-eighth in order, feeding integrityWorkScheduler.
     */
    public final Provider<IntegrityWorkScheduler> featureProvider;
    /**
     * The last two providers, for private access VPN and SASE, take positions twenty-nine and
     * thirty.
     */
    public final Provider<PrivateAccessVpnManager> privateAccessProvider;
    public final Provider<OnpSaseManager> saseProvider;

    /**
     * Parameter names match field names one to one, so each assignment below copies a provider to
     * the field of the same name. There are no null checks, so a null provider surfaces only when
     * get() runs.
     */
    public VpnComponentFactory(Provider<PersistentEventLogger> tunnelProvider, Provider<ForegroundServiceNotifier> routeProvider, Provider<SbmCrashTracker> sessionProvider, Provider<OnDeviceDetectionService> certificateProvider, Provider<KeepAliveScheduler> tokenProvider, Provider<DevicePropertiesScheduler> proxyProvider, Provider<MalwareNotifier> networkProvider, Provider<GatewayMitmDetector> dnsProvider, Provider<DeviceSupport> filterProvider, Provider<LogWriter> logProvider, Provider<StorageScanningManager> storageScanProvider, Provider<AppSettings> settingsProvider2, Provider<PushRegistrationManager> pushProvider, Provider<AppListScheduler> statusProvider, Provider<VpnUtils> vpnUtilsProvider, Provider<KnoxManager> reportProvider, Provider<HistoryReporter> accountProvider, Provider<PersonalProfileChecker> workerProvider, Provider<SettingsStore> scheduleProvider, Provider<XdrReporter> syncProvider, Provider<DailyTasksScheduler> updateProvider, Provider<PolicyDownloadScheduler> eventProvider, Provider<AppThreatFactorsUtils> inventoryProvider, Provider<ServerAttributesCheckupScheduler> auditProvider, Provider<AlertDispatcher> alertProvider, Provider<MaliciousSmsToggle> deviceProvider, Provider<BlockPagesPolicyHandler> appListProvider, Provider<IntegrityWorkScheduler> featureProvider, Provider<PrivateAccessVpnManager> privateAccessProvider, Provider<OnpSaseManager> saseProvider) {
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

    /**
     * Each call resolves all thirty providers before any construction. If one throws, the later
     * providers are not queried and no ComponentsManager is built. Nothing is cached, so every
     * call yields a new manager.
     */
    @Override
    public ComponentsManager get() {
        // Worked mapping: tunnelProvider's value becomes persistentEventLogger, workerProvider's
        // value becomes the eighteenth argument, personalProfileChecker, and saseProvider's value
        // becomes the last, onpSaseManager.
        return createInstance(this.tunnelProvider.get(), this.routeProvider.get(), this.sessionProvider.get(), this.certificateProvider.get(), this.tokenProvider.get(), this.proxyProvider.get(), this.networkProvider.get(), this.dnsProvider.get(), this.filterProvider.get(), this.logProvider.get(), this.storageScanProvider.get(), this.settingsProvider2.get(), this.pushProvider.get(), this.statusProvider.get(), this.vpnUtilsProvider.get(), this.reportProvider.get(), this.accountProvider.get(), this.workerProvider.get(), this.scheduleProvider.get(), this.syncProvider.get(), this.updateProvider.get(), this.eventProvider.get(), this.inventoryProvider.get(), this.auditProvider.get(), this.alertProvider.get(), this.deviceProvider.get(), this.appListProvider.get(), this.featureProvider.get(), this.privateAccessProvider.get(), this.saseProvider.get());
    }

    /**
     * Static alias for the constructor. provider is the first, the PersistentEventLogger provider,
     * and provider30 is the OnpSaseManager provider; the numbering follows the constructor's
     * order.
     */
    public static VpnComponentFactory create(Provider<PersistentEventLogger> provider, Provider<ForegroundServiceNotifier> provider2, Provider<SbmCrashTracker> provider3, Provider<OnDeviceDetectionService> provider4, Provider<KeepAliveScheduler> provider5, Provider<DevicePropertiesScheduler> provider6, Provider<MalwareNotifier> provider7, Provider<GatewayMitmDetector> provider8, Provider<DeviceSupport> provider9, Provider<LogWriter> provider10, Provider<StorageScanningManager> provider11, Provider<AppSettings> provider12, Provider<PushRegistrationManager> provider13, Provider<AppListScheduler> provider14, Provider<VpnUtils> provider15, Provider<KnoxManager> provider16, Provider<HistoryReporter> provider17, Provider<PersonalProfileChecker> provider18, Provider<SettingsStore> provider19, Provider<XdrReporter> provider20, Provider<DailyTasksScheduler> provider21, Provider<PolicyDownloadScheduler> provider22, Provider<AppThreatFactorsUtils> provider23, Provider<ServerAttributesCheckupScheduler> provider24, Provider<AlertDispatcher> provider25, Provider<MaliciousSmsToggle> provider26, Provider<BlockPagesPolicyHandler> provider27, Provider<IntegrityWorkScheduler> provider28, Provider<PrivateAccessVpnManager> provider29, Provider<OnpSaseManager> provider30) {
        return new VpnComponentFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18, provider19, provider20, provider21, provider22, provider23, provider24, provider25, provider26, provider27, provider28, provider29, provider30);
    }

    /**
     * Takes resolved values instead of providers, so code that already holds all thirty
     * dependencies can build a ComponentsManager without a graph. Each parameter has its own
     * declared type, so a swapped pair usually fails to compile.
     */
    public static ComponentsManager createInstance(PersistentEventLogger persistentEventLogger, ForegroundServiceNotifier foregroundServiceNotifier, SbmCrashTracker sbmCrashTracker, OnDeviceDetectionService onDeviceDetectionService, KeepAliveScheduler keepAliveScheduler, DevicePropertiesScheduler devicePropertiesScheduler, MalwareNotifier malwareNotifier, GatewayMitmDetector gatewayMitmDetector, DeviceSupport deviceSupport, LogWriter logWriter, StorageScanningManager storageScanningManager, AppSettings appSettings, PushRegistrationManager pushRegistrationManager, AppListScheduler appListScheduler, VpnUtils vpnUtils, KnoxManager knoxManager, HistoryReporter historyReporter, PersonalProfileChecker personalProfileChecker, SettingsStore settingsStore, XdrReporter xdrReporter, DailyTasksScheduler dailyTasksScheduler, PolicyDownloadScheduler policyDownloadScheduler, AppThreatFactorsUtils appThreatFactorsUtils, ServerAttributesCheckupScheduler serverAttributesCheckupScheduler, AlertDispatcher alertDispatcher, MaliciousSmsToggle maliciousSmsToggle, BlockPagesPolicyHandler blockPagesPolicyHandler, IntegrityWorkScheduler integrityWorkScheduler, PrivateAccessVpnManager privateAccessVpnManager, OnpSaseManager onpSaseManager) {
        // Values pass straight through in the order received, with no checks or defaults. The
        // argument order has to track the ComponentsManager constructor's parameter order exactly.
        return new ComponentsManager(persistentEventLogger, foregroundServiceNotifier, sbmCrashTracker, onDeviceDetectionService, keepAliveScheduler, devicePropertiesScheduler, malwareNotifier, gatewayMitmDetector, deviceSupport, logWriter, storageScanningManager, appSettings, pushRegistrationManager, appListScheduler, vpnUtils, knoxManager, historyReporter, personalProfileChecker, settingsStore, xdrReporter, dailyTasksScheduler, policyDownloadScheduler, appThreatFactorsUtils, serverAttributesCheckupScheduler, alertDispatcher, maliciousSmsToggle, blockPagesPolicyHandler, integrityWorkScheduler, privateAccessVpnManager, onpSaseManager);
    }
}
