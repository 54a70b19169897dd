/*
 * Adds this app's own steps to the lifecycle hooks inherited from BaseDeviceManager, and most of
 * its fields are used only inside those hooks. It reads the device id from settings, copies logged
 * events into the persistent event log, and records device removal with the crash tracker. When
 * services stop, it also shuts down the VPN, keep-alive, notification and SMS-receiver pieces.
 * When data is cleared, it wipes files and gateway settings. handleClientTooOld saves a flag,
 * reports the event and then stops services, so isClientTooOld reads true from then on.
 */
package app.device2

import android.content.Context
import app.cache.KeepAliveScheduler
import app.cleanup.ClearDataJobRunner
import app.config.DeviceChecks
import app.crashreport.SbmCrashTracker
import app.detection.PolicyDownloadScheduler
import app.factories.VersionCacheWorker
import app.factory.core.MaliciousSmsToggle
import app.log.LogCategory
import app.logging.logInfo
import app.logging.logWarning
import app.prefs2.AppSettings
import app.scan3.AppListScheduler
import com.obvoza.vpn.OnpVpnManager
import com.obvoza.vpn.VpnUtils
import devices.BaseDeviceManager
import devices.ConnectivityEvent
import gateway.SettingsStore
import notifications.MalwareNotifier
import network.AlertDispatcher
import javax.inject.Provider
import app.events.SettingsStore.BooleanKey
import melroren.PersistentEventLogger
import solleza.LogWriter
import dailytask.DailyTasksScheduler
import threat.store.ThreatManager
import work.WorkScheduler
import java.io.IOException

/**
 * Parameters without val are only forwarded to BaseDeviceManager. The ones declared with val are
 * also kept for this class's overrides, and persistence is both forwarded and kept.
 */
class DeviceManager(
    context: Context,
    appListProcessorManager: AppListScheduler,
    sbmDeviceInfoManager: VersionCacheWorker,
    utils: DeviceChecks,
    policyDownloadScheduler: PolicyDownloadScheduler,
    rootDetectionManager: LogWriter,
    clearDataManager: ClearDataJobRunner,
    malwareDetection: ThreatManager,
    dailyTasksScheduler: DailyTasksScheduler,
    connectivityMonitor: Provider<AlertDispatcher>,
    workManagerAdapter: WorkScheduler,
    private val persistence: AppSettings,
    private val keepAlive: KeepAliveScheduler,
    private val malwareNotificationHelper: MalwareNotifier,
    private val persistentEvents: PersistentEventLogger,
    private val vpnUtils: VpnUtils,
    private val onpSdkAdapter: OnpVpnManager,
    private val maliciousSmsActivator: MaliciousSmsToggle,
    private val gwSettings: SettingsStore,
    private val sbmTrackerUtilsProvider: Provider<SbmCrashTracker>
) :
        BaseDeviceManager(
                context,
                persistence,
                appListProcessorManager,
                sbmDeviceInfoManager,
                utils,
                policyDownloadScheduler,
                rootDetectionManager,
                clearDataManager,
                malwareDetection,
                dailyTasksScheduler,
                connectivityMonitor,
                workManagerAdapter
        ) {
    companion object {}

    public override fun getDeviceId(): String? {
        return persistence.getString(AppSettings.StringSettingKey.DASHBOARD_DEVICE_ID)
    }

    /**
     * The message goes to the app log first, and then the event and its extra are added to the
     * persistent event log.
     */
    override fun logEvent(event: String, extra: String?) {
        logInfo(LogCategory.APPLICATION, "Logging event: $event extra: $extra")
        persistentEvents.addEvent(event, extra)
    }

    /**
     * The base removal runs first. The tracker message and the event log run inside a catch-all,
     * so a failure there is only logged and does not undo or interrupt the removal. If the
     * provider yields null, the tracker message is skipped.
     */
    override fun onDeviceRemoved() {
        super.onDeviceRemoved()
        try {
            sbmTrackerUtilsProvider.get()?.logMessage("device_removed")
            logEvent("device_removed", null)
        } catch (e: Exception) {
            logWarning(LogCategory.APPLICATION, "unable log device removal", e)
        }
    }

    /**
     * The base services stop before the app-specific ones. The VPN check is passed
     * "DEVICE_REMOVED" even when the call comes from handleClientTooOld.
     */
    override fun stopServices() {
        super.stopServices()
        vpnUtils.validateVpn("DEVICE_REMOVED")
        keepAlive.cancelKeepAlive()
        malwareNotificationHelper.showThreatAndAlert()
        maliciousSmsActivator.setReceiverEnabled(false)
    }

    override fun clearData() {
        // FIRST_RUN is read before the base clear and the file wipe run, so the decision below
        // uses the value from before anything was erased.
        val firstRun = persistence.getBoolean(BooleanKey.FIRST_RUN)
        super.clearData()
        // Only IOException is caught here. If clearAppFiles throws one, resetSettings is skipped,
        // and any other exception type reaches the caller.
        try {
            persistence.clearAppFiles()
            gwSettings.resetSettings()
        } catch (e: IOException) {
            logWarning(LogCategory.APPLICATION, "Unable to clear content", e)
        }
        // The utils callback and the root CA reset run only when the device was not on its first
        // run.
        if (!firstRun) {
            mUtils.onDataCleared()
            onpSdkAdapter.resetRootCa(mContext)
        }
    }

    public fun isClientTooOld(): Boolean {
        return persistence.getBoolean(AppSettings.BooleanSettingKey.CLIENT_TOO_OLD)
    }

    /**
     * The flag is saved before reporting and stopping, so anything that checks isClientTooOld
     * during those steps already sees true.
     */
    public fun handleClientTooOld() {
        persistence.putBoolean(AppSettings.BooleanSettingKey.CLIENT_TOO_OLD, true)
        super.reportEvent(ConnectivityEvent.ConnectivityEventType.DEVICE_CLIENT_TOO_OLD)
        stopServices()
    }
}
