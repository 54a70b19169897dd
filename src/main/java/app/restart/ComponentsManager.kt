/*
 * Coordinates the app's long-lived components at three points: start-up, policy changes and manual
 * scans. initializeComponents starts each component and registers receivers. applyPolicyChange
 * records the changed config keys, then hands the same change set to every component that reacts
 * to policy. runManualScan asks components for one-time checks, tagged with a fixed reason string.
 * onBoardingComplete chains start-up with a policy apply that has no changes; beyond the injected
 * components and two reason constants, the class keeps no state.
 */
package app.restart

import android.content.Intent
import android.content.IntentFilter
import melroren.PersistentEventLogger
import app.di.ForegroundServiceNotifier
import app.crashreport.SbmCrashTracker
import app.detection.OnDeviceDetectionService
import app.detection.PolicyDownloadScheduler
import app.cache.KeepAliveScheduler
import app.scheduling.DevicePropertiesScheduler
import app.logging.logDebug
import app.logging.logInfo
import app.scan3.AppListScheduler
import app.prefs2.AppSettings
import app.policy.factory.HistoryReporter
import app.factory.core.MaliciousSmsToggle
import app.di.factory.ServerAttributesCheckupScheduler
import app.xdr.XdrReporter
import device.DeviceSupport
import device.knox.KnoxManager
import ae.cytalor.PersonalProfileChecker
import gateway.SettingsStore
import network.AlertDispatcher
import blocking.BlockPagesPolicyHandler
import integrity.IntegrityWorkScheduler
import solleza.LogWriter
import wifi.threat.GatewayMitmDetector
import notifications.MalwareNotifier
import dailytask.DailyTasksScheduler
import threatfactors.AppThreatFactorsUtils
import app.log.LogCategory
import com.obvoza.common.push.PushRegistrationManager
import com.obvoza.components.receivers.BatteryStateReceiver
import com.obvoza.policy.PolicyDownloadEvent
import com.obvoza.storage_scanning.StorageScanningManager
import com.obvoza.vpn.VpnUtils
import com.obvoza.vpn.sase.OnpSaseManager
import com.obvoza.vpn.sase.PrivateAccessVpnManager

/** this class manages the initialization and configuration of components */
class ComponentsManager(
    private val persistentEventsApi: PersistentEventLogger,
    private val sbmForegroundHandler: ForegroundServiceNotifier,
    private val trackerUtils: SbmCrashTracker,
    private val oddApi: OnDeviceDetectionService,
    private val keepAliveManager: KeepAliveScheduler,
    private val deviceInfoManager: DevicePropertiesScheduler,
    private val malwareNotificationHelper: MalwareNotifier,
    private val wifiMitmManager: GatewayMitmDetector,
    private val sbmUtils: DeviceSupport,
    private val rootDetectionManager: LogWriter,
    private val storageScanningManager: StorageScanningManager,
    private val sbmPersistenceManager: AppSettings,
    private val pushRegistrationManager: PushRegistrationManager,
    private val appListProcessorManager: AppListScheduler,
    private val vpnUtils: VpnUtils,
    private val knoxManager: KnoxManager,
    private val historyManager: HistoryReporter,
    private val enterpriseManager: PersonalProfileChecker,
    private val gwSettingsStore: SettingsStore,
    private val xdrManager: XdrReporter,
    private val dailyTasksScheduler: DailyTasksScheduler,
    private val policyDownloadScheduler: PolicyDownloadScheduler,
    private val appThreatFactorsUtils: AppThreatFactorsUtils,
    private val serverDetectedAttributesScheduler: ServerAttributesCheckupScheduler,
    private val connectivityMonitor: AlertDispatcher,
    private val maliciousSmsActivator: MaliciousSmsToggle,
    private val blockPagesScheduler: BlockPagesPolicyHandler,
    private val playIntegrityManager: IntegrityWorkScheduler,
    private val sasePrivateAccessVpnManager: PrivateAccessVpnManager,
    private val onpSaseManager: OnpSaseManager
) {

    /**
     * logs the config changes of a policy event and, if there are any, records them as a
     * CONFIG_CHANGED event
     */
    fun invalidateComponents(changes: Set<String>, fromEvent: PolicyDownloadEvent) {
        // Only the number of changes is logged at info level; the full list goes to the debug log
        // and the event log.
        logInfo(
            category = LogCategory.APPLICATION,
            "invalidating components [$fromEvent], changes:[${changes.size}]"
        )
        if (changes.isNotEmpty()) {
            // For example, the changes {a, b} give the data "a,\nb". An empty set logs a count of
            // 0 and adds no event.
            val data = changes.joinToString(",\n")
            logDebug(category = LogCategory.APPLICATION, "configuration changed: $data")
            // track config changed
            persistentEventsApi.addEvent("CONFIG_CHANGED", data)
        }
    }

    /** manual scan: triggers one-time checks of the components */
    fun runManualScan() {
        // The one-time checks here carry REASON_ON_MANUAL_SCAN, while applyPolicyChange gives the
        // Wi-Fi check REASON_ON_POLICY_CHANGED, so the two triggers pass different reasons.
        deviceInfoManager.scheduleOneTime(REASON_ON_MANUAL_SCAN)
        appThreatFactorsUtils.runScan()
        appListProcessorManager.scheduleOneTimeScan(REASON_ON_MANUAL_SCAN)
        rootDetectionManager.flush()
        // Passes null where the policy path passes the actual change set.
        wifiMitmManager.invalidate(REASON_ON_MANUAL_SCAN, null)
        serverDetectedAttributesScheduler.scheduleCheckup(REASON_ON_MANUAL_SCAN)
        storageScanningManager.requestScan(REASON_ON_MANUAL_SCAN)
        val isDeveloperOptionsEnabled =
            sbmPersistenceManager.getBoolean(
                AppSettings.BooleanSettingKey.DEVELOPER_OPTIONS_ENABLED
            )
        // with developer options on, a manual scan also runs the daily tasks
        if (isDeveloperOptionsEnabled) {
            logInfo(category = LogCategory.APPLICATION, "running daily tasks - developer options is on")
            dailyTasksScheduler.runDailyTasks()
        }
        // The VPN reputation cache is cleared last, after every scan has been requested.
        vpnUtils.clearReputationCache()
    }

    /** apply changes to all local components */
    fun applyPolicyChange(fromEvent: PolicyDownloadEvent, changes: Set<String> = emptySet()) {
        // Runs first, so the CONFIG_CHANGED event is added before any component is called. With
        // the default empty set, no event is added.
        invalidateComponents(changes, fromEvent)
        // Every component below gets the same change set; which keys each one acts on is decided
        // inside that component.
        gwSettingsStore.updateUploadServer(changes)
        appListProcessorManager.schedulePeriodicScan(changes)
        deviceInfoManager.schedulePeriodic(changes)
        rootDetectionManager.onSettingsChanged(changes)
        wifiMitmManager.invalidate(REASON_ON_POLICY_CHANGED, changes)
        dailyTasksScheduler.onSettingsChanged(changes)
        keepAliveManager.scheduleKeepAlive(changes)
        policyDownloadScheduler.schedulePeriodic(changes)
        playIntegrityManager.scheduleIntegrityReport(changes)
        storageScanningManager.onSettingsChanged(changes)
        historyManager.scheduleSummaryReport(changes)
        xdrManager.onSettingsChanged(changes)
        enterpriseManager.applyChanges(changes)
        knoxManager.onSettingsChanged(changes)
        maliciousSmsActivator.onSettingsChanged(changes)
        sbmUtils.downloadCustomerLogoAsync(changes)
        // Skipped for ON_BOARDING_COMPLETE, where onBoardingComplete has just called
        // vpnUtils.initialize through initializeComponents. Every other event invalidates the VPN
        // with the changes.
        if (fromEvent != PolicyDownloadEvent.ON_BOARDING_COMPLETE) {
            vpnUtils.invalidate(changes)
        }
        sasePrivateAccessVpnManager.onDataChanged(changes)
        onpSaseManager.onPolicyChanged(changes)
        // This call takes no change set, so it runs on every policy apply, including the empty one
        // after onboarding.
        blockPagesScheduler.onPolicyChange()
    }

    /** initializes the components */
    fun initializeComponents() {
        logInfo(LogCategory.APPLICATION, "initializing components")
        // Start-up order: foreground handling and crash context come first, then threat
        // notifications, push verification and the VPN, and only then background detection,
        // monitors and receivers.
        sbmForegroundHandler.initialize()
        trackerUtils.updateCrashContext()
        malwareNotificationHelper.notifyThreatsIfAny()
        pushRegistrationManager.verifyPushAsync(
            "AppRestartManager"
        )
        vpnUtils.initialize()
        // Set after vpnUtils.initialize. The method reference lets the SASE manager ask for the
        // current permission each time it checks, rather than receiving a value captured now.
        sasePrivateAccessVpnManager.setVpnPermissionChecker(vpnUtils::isVpnPermissionGranted)
        onpSaseManager.initialize()
        oddApi.startInBackground()
        connectivityMonitor.start()
        appListProcessorManager.registerReceiver()
        // BatteryStateReceiver reads the plug state, which only the sticky ACTION_BATTERY_CHANGED carries.
        sbmUtils.context.registerReceiver(BatteryStateReceiver(), IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        storageScanningManager.restartMonitoring()
        maliciousSmsActivator.start()
    }

    /** should be called right after the onboarding is finished */
    fun onBoardingComplete() {
        // Components are initialized before the policy apply. The apply then passes an empty
        // change set, so no CONFIG_CHANGED event is added and vpnUtils.invalidate is skipped.
        initializeComponents()
        applyPolicyChange(fromEvent = PolicyDownloadEvent.ON_BOARDING_COMPLETE)
    }

    // Reason strings passed to schedulers and scanners to tag what triggered a run.
    companion object {
        private const val REASON_ON_MANUAL_SCAN = "onManualScan"
        private const val REASON_ON_POLICY_CHANGED = "onPolicyChange"
    }
}
