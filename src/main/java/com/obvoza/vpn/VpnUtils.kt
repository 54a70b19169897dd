/*
 * Decides when the network-inspection VPN should run, and handles its manual and automatic
 * suspension, forwarding SDK callbacks to the managers passed into the constructor. Most state
 * changes end in validateVpn: it skips an auto-suspended VPN, checks the VPN permission and device
 * compatibility, then on a new thread weighs registration, suspension, risk level and the SASE
 * flags to start or stop filtering. Suspension state lives in the injected VpnSuspensionManager,
 * and auto-suspension windows are kept there so daily use can be measured against a configured
 * limit. Suspend and resume are also reported as device properties through the scheduler. The two
 * protected DNS callbacks share one main-thread Handler, so a newer callback cancels an older
 * pending one.
 */
package com.obvoza.vpn

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.cleanup.DataClearJob
import com.velrino.urlrsdk.IUrlReputationSdkEvents.OnpStartResult
import com.velrino.urlrsdk.IUrlReputationSdkEvents.SafeDnsFailure
import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.urlrsdk.UrlReputationSdk.CertificateIntentCallback
import com.velrino.vpnsdk.interfaces.LogListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obvoza.vpn.VpnSuspensionManager.SuspensionType
import com.obvoza.vpn.model.OnpCompatibility
import com.obvoza.vpn.sase.AuthStateListener
import com.obvoza.vpn.sase.OnpSaseManager
import com.obvoza.vpn.sase.PrivateAccessVpnManager
import com.gallarix.core.device.properties.model.DeviceProperty
import com.gallarix.core.policy.enums.RiskLevel
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import device.DeviceSupport
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import app.logging.logDebug
import app.logging.logError
import app.logging.logException
import app.logging.logInfo
import app.logging.logVerbose
import app.logging.logWarn
import app.log.LogCategory
import app.netutil.NetworkUtils2
import app.onp.handlers.OnpEventDispatcher
import org.json.JSONException
import org.json.JSONObject
import app.prefs2.AppSettings
import com.obvoza.security.fox.R
import app.scheduling.DevicePropertiesScheduler
import app.events.SettingsStore
import threat.AppInfo
import timeutil.TimeFormatter
import app.vpn.workers.VpnWorkScheduler

/**
 * Registers itself as the SASE auth listener during construction, so auth changes can trigger
 * validateVpn as soon as an instance exists. It also serves as a data-clear job and as a log sink
 * for the VPN SDK.
 */
class VpnUtils(
    private val context: Context,
    private val onpManager: OnpManager,
    private val onpSdkAdapter: OnpVpnManager,
    private val onpEventsManager: OnpEventDispatcher,
    private val persistenceManager: AppSettings,
    private val sbmUtils: DeviceSupport,
    private val deviceInfoManager: DevicePropertiesScheduler,
    private val vpnSuspendUtils: VpnSuspensionManager,
    private val sasePrivateAccessVpnManager: PrivateAccessVpnManager,
    private val localBroadcastManager: LocalBroadcastManager,
    private val onpWorkScheduler: VpnWorkScheduler,
    private val onpSaseManager: OnpSaseManager
) : AuthStateListener, DataClearJob, LogListener {

    /**
     * Shared by onSafeDNSFailure and onSafeDNSStatus, whose removeCallbacksAndMessages(null) calls
     * clear all pending work on this handler, so the two callbacks debounce each other as well as
     * themselves.
     */
    private val protectedDnsCallbacksHandler = Handler(Looper.getMainLooper())

    /**
     * Created on first use by executeTask and then reused, so tasks submitted from the main thread
     * run one at a time.
     */
    private var executorService: ExecutorService? = null

    /**
     * Epoch milliseconds, which are zone-independent. The suspension-window maths reads this
     * property, so all windows share one time base.
     */
    val currentUtcTime: Long
        get() = System.currentTimeMillis()

    /**
     * Built on each read. trimIndent removes the common leading indent, so the compatibility line
     * and the multi-line status report start at the left margin.
     */
    val logData: String
        get() = """
        Compatibility: ${onpManager.getCompatibility()}
        ${onpManager.getStatusReport()}
    """.trimIndent()

    /**
     * Parses the stored setting as a JSON array of integers. For example, "[5,30,120]" gives an
     * IntArray of 5, 30 and 120.
     */
    val onpSuspendTime: IntArray
        get() = try {
            // If the stored text is missing or malformed, either Gson or toIntArray throws, and
            // the catch below returns the default list.
            Gson().fromJson(
                persistenceManager.getString(AppSettings.StringSettingKey.NETWORK_SECURITY_SUSPEND_TIME),
                Array<Int>::class.java
            ).toIntArray()
        } catch (e: Exception) {
            logError(LogCategory.ONP_SUSPENSION, "error loading onp suspend time", e)
            intArrayOf(5, 30, 120)
        }

    /**
     * Counts inspections recorded in the last 24 hours. It returns 0 when the device is
     * incompatible, inspection is disabled or the adapter is not initialised, so a 0 does not tell
     * "no traffic" apart from "unavailable".
     */
    val urlScannedForLast24Hours: Long
        get() {
            return if (onpManager.isDeviceCompatible() && onpManager.isNetworkInspectionEnabled() && onpSdkAdapter.isInitialized()) {
                // LocalDateTime.now(UTC) converted back with toInstant(UTC) gives the current
                // instant, so the cut-off is exactly one day before now in epoch milliseconds.
                onpSdkAdapter.getInspectionsCountAfter(
                    LocalDateTime.now(ZoneOffset.UTC).minusDays(1).toInstant(ZoneOffset.UTC)
                        .toEpochMilli()
                )
            } else {
                0
            }
        }

    /**
     * Same gates and zero fallback as urlScannedForLast24Hours, with the cut-off one week before
     * now.
     */
    val urlScannedForLastWeek: Long
        get() {
            return if (onpManager.isDeviceCompatible() && onpManager.isNetworkInspectionEnabled() && onpSdkAdapter.isInitialized()) {
                onpSdkAdapter.getInspectionsCountAfter(
                    LocalDateTime.now(ZoneOffset.UTC).minusWeeks(1).toInstant(ZoneOffset.UTC)
                        .toEpochMilli()
                )
            } else {
                0
            }
        }

    val vpnAutoSuspendInterval: Int
        get() = persistenceManager.getInt(AppSettings.IntSettingKey.SIDE_BY_SIDE_VPN_VPN_SUSPEND_TIME)

    val vpnIpList: List<String>
        get() {
            val ipList = persistenceManager.getStringList(AppSettings.ListSettingKey.SIDE_BY_SIDE_VPN_VPN_IP_LIST)
            return ipList
        }

    val vpnLockdown: Boolean
        get() = NetworkUtils2.isVpnLockedDown(context)

    /**
     * Each read calls VpnService.prepare. That returns null once this app has been granted the VPN
     * permission, and otherwise returns the consent Intent to launch.
     */
    val vpnServiceIntent: Intent?
        get() {
            logError(LogCategory.ONP_CONFIG, "Calling VpnService.prepare")
            return VpnService.prepare(context)
        }

    init {
        // Register SASE auth state listener
        sasePrivateAccessVpnManager.setAuthStateListener(this)
    }

    /**
     * resetSuspended must run first. validateVpn returns early while an auto suspension is active,
     * so validating before the reset would skip the restart.
     */
    fun activate() {
        logInfo(LogCategory.ONP_SUSPENSION, "activate after suspend")
        resetSuspended()
        validateVpn(EVENT_AFTER_SUSPEND)
    }

    /**
     * Return The time in millis that VPN was auto-suspended in last 24h
     */
    fun calculateTimeAutoSuspendedInLastDay(): Long {
        // Every window is a pair of epoch-millisecond timestamps (from, to). Windows are only
        // kept, clipped or dropped here, never extended.
        val suspensionWindows = vpnSuspendUtils.suspensionWindows
        val currentUtc = currentUtcTime
        val dayBackUtc = currentUtc - TimeUnit.DAYS.toMillis(1)
        logDebug(
            LogCategory.ONP_AUTO_SUSPENSION,
            "Calculating time auto suspended in last day. [from=$dayBackUtc, windows=$suspensionWindows]"
        )
        var totalSuspensionTime = 0L
        val updatedSuspensionWindows = arrayListOf<Pair<Long, Long>>()
        suspensionWindows.forEach {
            val from = it.first
            val to = it.second
            // The window ended before the 24-hour cut-off, so it is not added to
            // updatedSuspensionWindows and is dropped from storage when the list is written back.
            if (to < dayBackUtc) {
                // Not in the desired time window, ignore
                return@forEach
            }

            // Example: with the cut-off at T, a window from T-6h to T+4h counts 4h and is stored
            // as (T, T+4h).
            if (from < dayBackUtc) {
                // Window consists of the period we care about and other period
                val relevantPeriod = to - dayBackUtc
                totalSuspensionTime += relevantPeriod
                updatedSuspensionWindows.add(Pair(dayBackUtc, to))
                return@forEach
            }

            // Window is completely in the period we care about
            totalSuspensionTime += to - from
            updatedSuspensionWindows.add(Pair(from, to))
        }
        // Writing back the clipped list prunes old data on each call, so the stored windows never
        // reach further back than 24 hours before the last calculation.
        vpnSuspendUtils.suspensionWindows = updatedSuspensionWindows
        logDebug(
            LogCategory.ONP_AUTO_SUSPENSION,
            "Calculated: $totalSuspensionTime [updatedWindows=$updatedSuspensionWindows]"
        )
        return totalSuspensionTime
    }

    /**
     * Records the suspension being ended as the window (suspensionTimestamp, now). resetSuspended
     * calls this only for auto suspensions, before the suspension is cleared.
     */
    private fun addCurrentAutoSuspensionTimeWindowToPersistence() {
        val suspensionTimestamp = vpnSuspendUtils.suspensionTimestamp
        // A timestamp of 0 is taken to mean no suspension is running, so no window is stored.
        if (0L == suspensionTimestamp) {
            logDebug(LogCategory.ONP_AUTO_SUSPENSION, "ONP is not suspending, ignoring current window")
            return
        }

        val currentUtcTime = currentUtcTime

        // Add window to storage
        val newWindow = Pair(suspensionTimestamp, currentUtcTime)
        logDebug(
            LogCategory.ONP_AUTO_SUSPENSION,
            "Adding current suspension window to persistence [window=$newWindow]"
        )
        // Copies the stored list into a mutable one, appends the new window and assigns the whole
        // list back, so the setter persists the update.
        val suspendWindows = vpnSuspendUtils.suspensionWindows.toMutableList()
        suspendWindows.add(newWindow)
        vpnSuspendUtils.suspensionWindows = suspendWindows
    }

    /**
     * True only when filtering is off and a suspension is still recorded, which is the state
     * activate() can resume from.
     */
    fun canActivate(): Boolean {
        val onpFiltering = isOnpFiltering()
        val isSuspended = vpnSuspendUtils.isSuspensionActive
        logDebug(
            LogCategory.ONP_SUSPENSION,
            "Can activate? [onpFiltering=$onpFiltering] [suspended=$isSuspended]"
        )
        return !onpFiltering && isSuspended
    }

    /**
     * The checks run in order and the first failure returns false. The config gate depends on the
     * type, then high risk and an already-active suspension block either type.
     */
    private fun canSuspend(type: SuspensionType): Boolean {
        if (type == SuspensionType.MANUAL_SUSPEND &&
            !persistenceManager.getBoolean(AppSettings.BooleanSettingKey.NETWORK_SECURITY_ALLOW_SUSPEND)
        ) {
            logDebug(LogCategory.ONP_SUSPENSION, "onp manual suspension is not allowed by device config")
            return false
        }

        // Auto suspension is refused only when the auto-suspend setting is off and the VPN IP list
        // is empty too. A non-empty IP list alone is enough to allow it.
        if (type == SuspensionType.AUTO_SUSPEND &&
            !isAutoSuspendEnabled && vpnIpList.isEmpty()
        ) {
            logDebug(LogCategory.ONP_SUSPENSION, "onp auto suspension is not allowed by device config")
            return false
        }

        if (RiskLevel.HI == persistenceManager.threatsRiskLevel) {
            logError(LogCategory.ONP_SUSPENSION, "device is on high risk, VPN suspension is not allowed")
            return false
        }

        if (vpnSuspendUtils.isSuspensionActive) {
            logDebug(LogCategory.ONP_SUSPENSION, "onp is already suspended")
            return false
        }
        return true
    }

    fun certificateInstallIntent(): Intent? {
        return onpSdkAdapter.getCertificateInstallIntent(context)
    }

    /**
     * Compares the auto-suspended time of the past 24 hours with the configured minute limit.
     * Example: a limit of 60 minutes is 3,600,000 ms; with 45 minutes used (2,700,000 ms) the next
     * check is scheduled in 900,000 ms. A limit of 0 makes the risk show on every check.
     */
    fun checkForAutoSuspendAbuse() {
        val mins = persistenceManager.getInt(AppSettings.IntSettingKey.SIDE_BY_SIDE_VPN_VPN_MINS_LIMIT)
        val suspensionLimitInMillis = TimeUnit.MINUTES.toMillis(mins.toLong())
        // This call also rewrites the stored windows, dropping anything older than 24 hours.
        val suspensionTimeInMillis = calculateTimeAutoSuspendedInLastDay()
        logInfo(
            LogCategory.ONP_AUTO_SUSPENSION,
            "Checking if vpn suspension was abused " +
                "[suspensionLimit=$suspensionLimitInMillis, suspensionTime=$suspensionTimeInMillis]"
        )
        // The limit counts as reached when it is equalled, not only when it is exceeded. The
        // reported minutes are rounded down by toMinutes.
        if (suspensionTimeInMillis >= suspensionLimitInMillis) {
            // Suspension limit exceeded, show risk to user
            showAutoSuspendAbuseRisk(
                TimeUnit.MILLISECONDS.toMinutes(suspensionTimeInMillis).toInt()
            )
            return
        }

        // Limit not exceeded, schedule check again
        val remainingTimeLeftToSuspend = suspensionLimitInMillis - suspensionTimeInMillis
        onpWorkScheduler.scheduleSuspendAbuseCheck(remainingTimeLeftToSuspend)
    }

    /**
     * Removes action history older than eight days before now, and only while inspection is
     * enabled and the SDK is initialised. Any exception is logged and not thrown back to the clear
     * job.
     */
    override fun clearData() {
        try {
            if (onpManager.isNetworkInspectionEnabled() && onpSdkAdapter.isInitialized()) {
                logInfo(LogCategory.CLEANUP, "clearData - action history")
                val oneWeekEarlier = LocalDateTime.now(ZoneOffset.UTC).minusDays(8).toInstant(ZoneOffset.UTC).toEpochMilli()
                onpSdkAdapter.clearActionHistoryBefore(oneWeekEarlier)
            }
        } catch (e: Exception) {
            logError(LogCategory.CLEANUP, "Error while cleaning action history", e)
        }
    }

    /**
     * The cache clear goes through executeTask, so a main-thread caller returns at once and the
     * clear runs on the single executor thread. Failures are logged inside the task.
     */
    fun clearReputationCache() {
        if (onpManager.isDeviceCompatible() && onpManager.isNetworkInspectionEnabled() && onpSdkAdapter.isInitialized()) {
            logInfo(LogCategory.CLEANUP, "clear reputation cache")
            executeTask(Runnable {
                try {
                    onpSdkAdapter.clearReputationCache()
                } catch (e: Exception) {
                    logException(LogCategory.CLEANUP, "Error in clear reputation cache", e)
                }
            })
        }
    }

    /**
     * Example: 45 gives {"duration":45}. It returns null if JSONObject rejects the value, and the
     * property is then sent without extras.
     */
    private fun createPropertyExtra(durationMinutes: Int): String? {
        return try {
            val extrasJson = JSONObject()
            extrasJson.put("duration", durationMinutes)
            extrasJson.toString()
        } catch (e: JSONException) {
            logVerbose(LogCategory.ONP_SUSPENSION, "Failed to create property extra. $e")
            null
        }
    }

    /**
     * Copies every file of the SDK log directory into destDir and keeps each file's modification
     * time. If listFiles returns null, nothing is copied.
     */
    fun copyOnpLogs(destDir: File) {
        try {
            val onpDir = File(onpSdkAdapter.getLogDir2(context))
            if (!onpDir.exists()) {
                logError(LogCategory.LOGS, "No onp dir")
            } else {
                // Disable logger to copy files
                onpSdkAdapter.setFileLoggerEnabled(false)
                onpDir.listFiles()?.forEach { file ->
                    val copiedFile = File(destDir, file.name)
                    sbmUtils.copyFile(file, copiedFile)
                    copiedFile.setLastModified(file.lastModified())
                }
            }
        } catch (e: Exception) {
            logException(LogCategory.LOGS, "error extracting onp files", e)
        } finally {
            // Re-enable the logger after copying logs
            onpSdkAdapter.setFileLoggerEnabled(true)
        }
    }

    fun enableProtectedDns() {
        onpManager.enableProtectedDns()
    }

    /**
     * synchronized ensures only one executor is lazily created. A single thread runs submitted
     * tasks in submission order. Off the main thread, the task runs inline on the caller's thread.
     */
    @Synchronized
    fun executeTask(task: Runnable) {
        if (sbmUtils.isMainThread()) {
            if (executorService == null) {
                logInfo(LogCategory.ONP_CONFIG, "Init new ONP executor")
                executorService = Executors.newSingleThreadExecutor()
            }
            executorService?.execute(task)
        } else {
            task.run()
        }
    }

    fun getCertificateInstallIntentAsync(callback: CertificateIntentCallback) {
        onpSdkAdapter.getCertificateInstallIntentAsync(context, callback)
    }

    /**
     * True only when inspection is enabled and the compatibility status is START_FATAL_FAILURE,
     * the status onpStarted sets after a Failed_Fatal start result.
     */
    fun hasFatalUiError(): Boolean {
        return onpManager.isNetworkInspectionEnabled() && OnpCompatibility.START_FATAL_FAILURE == onpManager.getCompatibility()
    }

    /**
     * Works on a new thread: it sets the customer id first, then broadcasts ACTION_INIT_FINISHED
     * with EXTRA_SUCCESS, so receivers run after the id is set. The id is set even when success is
     * false.
     */
    fun initFinished(success: Boolean) {
        logInfo(LogCategory.ONP_CONFIG, "initFinished: success=$success")
        thread {
            this.setCustomerIDAndProductKey()
            localBroadcastManager.sendBroadcast(Intent(ACTION_INIT_FINISHED).putExtra(EXTRA_SUCCESS, success))
        }
    }

    fun initialize() {
        validateVpn(EVENT_APP_INIT)
    }

    /**
     * Resets the filtering and SASE state, then calls restoreVpn. That may revalidate and restart
     * the VPN, or report that the permission was removed.
     */
    fun inspectionStopped() {
        logInfo(LogCategory.ONP_SUSPENSION, "Inspection stopped")
        onpManager.resetFilteringState()
        sasePrivateAccessVpnManager.onPermissionChanged(false)
        onpSaseManager.refreshState()
        restoreVpn("inspectionStopped")
        persistenceManager.putString(AppSettings.StringSettingKey.XDR_ONP_ACTION_REASON, "Stopped by ONP")
    }

    /**
     * Unlike inspectionStopped, this does not revalidate. It schedules an auto suspension and
     * resets state, leaving the VPN to the other app.
     */
    fun inspectionStoppedByOtherVPN(isEnterprise: Boolean) {
        logInfo(LogCategory.ONP_SUSPENSION, "Inspection stopped by other VPN [isEnterprise=$isEnterprise]")
        persistenceManager.putString(AppSettings.StringSettingKey.XDR_ONP_ACTION_REASON, "Stopped by external VPN")
        onpWorkScheduler.scheduleAutoSuspend()
        onpManager.resetFilteringState()
        sasePrivateAccessVpnManager.onInspectionStopped()
        onpSaseManager.refreshState()
    }

    /**
     * The change set is not examined. Any invalidation triggers a full revalidation.
     */
    fun invalidate(changeSet: Set<String>) {
        validateVpn(EVENT_APP_INVALIDATION)
    }

    val isAutoSuspendEnabled: Boolean
        get() = persistenceManager.getBoolean(AppSettings.BooleanSettingKey.SIDE_BY_SIDE_VPN_ALLOW_VPN_SUSPEND)

    /**
     * Reads the current value of the filter-state flow once, without collecting it. It returns
     * true only when not suspended and fully enabled.
     */
    fun isConditionalAccessActive(): Boolean {
        val suspended = isSuspended
        val onpState = onpManager.observeFilterState().value
        val isActive = onpState.isFullyEnabled()
        logDebug(
            LogCategory.ONP_CONFIG,
            "isCorporateBlockActive: isSuspended: [$suspended], isActive: [$isActive]"
        )
        return !suspended && isActive
    }

    fun isDebugLogsOn(): Boolean = UrlReputationSdk.isDebugLogsOn()

    /**
     * Allowed only when canSuspend approves a manual suspension and the SDK is filtering at this
     * moment.
     */
    fun isManualSuspensionAllowed(): Boolean {
        if (!canSuspend(SuspensionType.MANUAL_SUSPEND)) {
            return false
        }

        if (!isOnpFiltering()) {
            logInfo(LogCategory.ONP_SUSPENSION, "ONP is not filtering, nothing to suspended")
            return false
        }

        return true
    }

    fun isOnpFiltering(): Boolean = onpSdkAdapter.isFiltering()

    /** The VPN is needed for network protection; the MITM VPN mitigation it also served is gone. */
    fun isNetworkSecurityOrVpnMitigationEnabled(): Boolean = onpManager.isNetworkInspectionEnabled()

    fun getVpnSettingsIntent(): Intent = Intent(Settings.ACTION_VPN_SETTINGS)

    fun isOtherVPNInAlwaysOn(): Boolean {
        return NetworkUtils2.isOtherVpnAlwaysOn(context)
    }

    fun isProtectedDnsEnabled(): Boolean {
        val onpFiltering = isOnpFiltering()
        val protectedDnsEnabled = persistenceManager.getBoolean(AppSettings.BooleanSettingKey.ONP_PROTECTED_DNS_STATUS)
        logInfo(
            LogCategory.ONP_PROTECTED_DNS,
            "Is Protected DNS enabled [onpFiltering=$onpFiltering, protectedDnsEnabled=$protectedDnsEnabled]"
        )
        return onpFiltering && protectedDnsEnabled
    }

    val isSuspended: Boolean
        get() {
            val suspended = vpnSuspendUtils.isSuspensionActive
            logInfo(LogCategory.ONP_SUSPENSION, "VPN suspended: $suspended")
            return suspended
        }

    /**
     * A forced check always asks the system through VpnService.prepare. Otherwise, active
     * filtering or an active suspension is taken as proof of permission without asking.
     */
    fun isVpnPermissionGranted(isForcedCheck: Boolean): Boolean {
        if (isForcedCheck) {
            logInfo(LogCategory.ONP_CONFIG, "Checking VPN permissions in force mode")
            return isVpnServiceOn
        }

        if (isOnpFiltering()) {
            logInfo(LogCategory.ONP_CONFIG, "ONP is filtering therefore we have vpn permission")
            return true
        }

        if (vpnSuspendUtils.isSuspensionActive) {
            // ONP is suspended, do not check permissions
            logInfo(LogCategory.ONP_CONFIG, "ONP is suspended, will not check permission")
            return true
        }

        // Regular check
        logDebug(LogCategory.ONP_CONFIG, "regular permission check")
        return isVpnServiceOn
    }

    /**
     * True once the first-run flag is cleared, or earlier if a device configuration is present.
     * Suspension resets and VPN starts are gated on it.
     */
    private val isRegisteredToSbm: Boolean
        get() = (!persistenceManager.getBoolean(SettingsStore.BooleanKey.FIRST_RUN)
            || persistenceManager.getBoolean(SettingsStore.BooleanKey.HAS_DEVICE_CONFIGURATION))

    /**
     * Any Throwable from prepare, including errors, is logged and treated as the permission not
     * being granted.
     */
    private val isVpnServiceOn: Boolean
        get() {
            return try {
                // The service is ON only if calling VpnService.prepare(context) returns null
                vpnServiceIntent == null
            } catch (t: Throwable) {
                logException(LogCategory.ONP_CONFIG, "Error checking vpn on/off", t)
                false
            }
        }

    /**
     * Lets validateVpn go on only when the VPN permission is granted and the device is compatible,
     * checked in that order.
     */
    private fun isValid(): Boolean {
        if (!this.isVpnServiceOn) {
            logError(LogCategory.ONP_CONFIG, "VPN service is off, not calling start")
            return false
        } else if (!onpManager.isDeviceCompatible()) {
            logInfo(LogCategory.ONP_CONFIG, "The device is not supported by ONP")
            return false
        }
        return true
    }

    fun loopbackDetected() {
        logError(LogCategory.ONP_EVENTS, "ONP: loopbackDetected")
        setAsIncompatible(OnpCompatibility.LOOP_BACK)
    }

    fun nativeLoadFailed() {
        logError(LogCategory.ONP_EVENTS, "ONP: nativeLoadFailed")
        setAsIncompatible(OnpCompatibility.NATIVE_LOAD_FAILED)
    }

    override fun onAuthStateChanged() {
        logInfo(LogCategory.ONP_PRIVATE_ACCESS_VPN, "SASE's user authentication state changed")
        validateVpn(EVENT_SASE_USER_AUTH_STATE_CHANGED)
    }

    /**
     * Maps the SDK's numeric levels to local log calls. Unknown levels fall back to debug.
     */
    override fun onLog(level: Int, log: String) {
        // Forward VPN SDK logs to the ONP events log category
        when (level) {
            1 -> logVerbose(LogCategory.ONP_EVENTS, log)
            2 -> logError(LogCategory.ONP_EVENTS, log)
            3 -> logInfo(LogCategory.ONP_EVENTS, log)
            4 -> logWarn(LogCategory.ONP_EVENTS, log)
            5 -> logDebug(LogCategory.ONP_EVENTS, log)
            else -> logDebug(LogCategory.ONP_EVENTS, log)
        }
    }

    /**
     * Revalidates first, since a high risk level can cancel a manual suspension and change the
     * start decision, then informs the SASE manager.
     */
    fun onRiskChanged() {
        validateVpn(EVENT_RISK_CHANGED)
        sasePrivateAccessVpnManager.onRiskChanged()
    }

    /**
     * Debounced by PROTECTED_DNS_CALLBACKS_DELAY_MS. Example: a status callback at 0 s and a
     * failure at 1 s leave only the failure, handled at 4 s.
     */
    fun onSafeDNSFailure(safeDnsFailReason: SafeDnsFailure) {
        // Create a delay for the callbacks.
        protectedDnsCallbacksHandler.removeCallbacksAndMessages(null)
        val postDelaySuccess = protectedDnsCallbacksHandler.postDelayed({
            logInfo(
                LogCategory.ONP_PROTECTED_DNS,
                "Handling Protected DNS failure [safeDnsFailReason=$safeDnsFailReason]"
            )
            // The delayed runnable runs on the main looper. It starts a new thread so the settings
            // write and the manager call happen off the main thread.
            thread(name = "onSafeDNSFailureThread") {
                persistenceManager.putBoolean(
                    AppSettings.BooleanSettingKey.ONP_PROTECTED_DNS_STATUS,
                    false
                )
                onpManager.handleSafeDnsFailure(safeDnsFailReason)
            }
        }, PROTECTED_DNS_CALLBACKS_DELAY_MS)
        logInfo(
            LogCategory.ONP_PROTECTED_DNS,
            "Protected DNS failure, waiting for $PROTECTED_DNS_CALLBACKS_DELAY_MS before handling [safeDnsFailReason=$safeDnsFailReason, postDelaySuccess=$postDelaySuccess]"
        )
    }

    /**
     * Shares the handler with onSafeDNSFailure, so a status callback within the delay cancels a
     * pending failure, and a failure cancels a pending status.
     */
    fun onSafeDNSStatus(on: Boolean, enabledByPolicy: Boolean) {
        // Create a delay for the callbacks.
        protectedDnsCallbacksHandler.removeCallbacksAndMessages(null)
        val postDelaySuccess = protectedDnsCallbacksHandler.postDelayed({
            logInfo(
                LogCategory.ONP_PROTECTED_DNS,
                "Handling protected DNS status change [on=$on, enabledByPolicy=$enabledByPolicy]"
            )
            thread(name = "onSafeDNSStatusThread") {
                persistenceManager.putBoolean(AppSettings.BooleanSettingKey.ONP_PROTECTED_DNS_STATUS, on)
                // Notify the manager only when protection is on or not enabled by policy.
                if (on || !enabledByPolicy) {
                    onpManager.handleProtectedDnsDisabled()
                }
            }
        }, PROTECTED_DNS_CALLBACKS_DELAY_MS)
        logInfo(
            LogCategory.ONP_PROTECTED_DNS,
            "Protected DNS status change, waiting for ${PROTECTED_DNS_CALLBACKS_DELAY_MS} before " +
                "handling [on=$on, enabledByPolicy=$enabledByPolicy, postDelaySuccess=$postDelaySuccess]"
        )
    }

    /**
     * Revalidates before telling the SASE manager the permission is granted.
     */
    fun onVpnProfilePermissionGranted() {
        logInfo(LogCategory.ONP_PRIVATE_ACCESS_VPN, "Vpn profile permission granted...")
        validateVpn(EVENT_VPN_PROFILE_PERMISSION)
        sasePrivateAccessVpnManager.onPermissionChanged(true)
    }

    /**
     * The result goes to the manager first. Only Failed_Fatal also marks the device incompatible,
     * which makes hasFatalUiError true while inspection is enabled.
     */
    fun onpStarted(startResult: OnpStartResult) {
        logInfo(LogCategory.ONP_CONFIG, "onpStarted ONP start result: $startResult")
        onpManager.onStartResult(startResult)
        if (OnpStartResult.Failed_Fatal == startResult) {
            setAsIncompatible(OnpCompatibility.START_FATAL_FAILURE)
        }
    }

    /**
     * Like activate, it clears the suspension before validating, since validateVpn skips an
     * auto-suspended VPN.
     */
    fun otherVPNDisconnected() {
        logInfo(LogCategory.ONP_SUSPENSION, "otherVPNDisconnected")
        resetSuspended()
        validateVpn(EVENT_OTHER_VPN_DISCONNECTED)
    }

    /**
     * Only NETWORK_SECURITY reports are sent, as a false positive for the URL with msgId as its
     * identifier. A null URL or a failing conversion of msgId lands in the catch and is only
     * logged.
     */
    fun reportCategoryBug(categoryInfo: DeviceDetectedAttributeInfo) {
        try {
            if (onpSdkAdapter.isNotInitialized()) {
                logError(LogCategory.ONP_REPORTS, "Sdk is not initialized")
                return
            }

            if (!onpManager.isBugReportEnabled()) {
                logError(LogCategory.ONP_REPORTS, "Can't report a bug FF is off!!!")
                return
            }
            if ("NETWORK_SECURITY" == categoryInfo.key) {
                val identifier = categoryInfo.msgId.toLong()
                val url = categoryInfo.value
                logInfo(LogCategory.ONP_REPORTS, "sending false positive: $url ($identifier)")
                onpSdkAdapter.sendFalsePositive(url!!, identifier)
            } else {
                logError(LogCategory.ONP_REPORTS, "Not NETWORK_SECURITY bug report")
            }
        } catch (t: Exception) {
            logException(LogCategory.ONP_REPORTS, "Error while handling category bug", t)
        }
    }

    /**
     * Does nothing while suspended. If the permission is still granted it revalidates under the
     * caller's event name, otherwise it reports a device property that the VPN service is
     * disabled.
     */
    fun restoreVpn(event: String) {
        logInfo(LogCategory.ONP_SUSPENSION, "onp disconnection by: $event")
        if (vpnSuspendUtils.isSuspensionActive) {
            logError(LogCategory.ONP_SUSPENSION, "onp vpn is suspended, will validate later")
            return
        }
        if (this.isVpnServiceOn) {
            logError(LogCategory.ONP_SUSPENSION, "onp vpn is disconnected, validating")
            validateVpn(event)
        } else {
            logError(LogCategory.ONP_SUSPENSION, "onp permission removed")
            deviceInfoManager.scheduleOneTime(
                "restoreVpn",
                DeviceProperty(
                    "VpnServiceDisabledAndroid",
                    true
                )
            )
        }
    }

    fun securityEvent(domain: String, statisticsID: Long) {
        logInfo(LogCategory.ONP_EVENTS, "securityEvent for domain [ $domain ] with id [ $statisticsID ]")
        executeTask(Runnable {
            onpEventsManager.handleSecurityEvent(domain, statisticsID)
        })
    }

    /**
     * The app list is passed on only while filtering. At other times this call has no effect.
     */
    fun setApplicationsSHA256(androidAppList: List<AppInfo>) {
        if (onpSdkAdapter.isFiltering()) {
            onpSdkAdapter.updateAppList(androidAppList)
        }
    }

    private fun setAsIncompatible(compatibility: OnpCompatibility) {
        logInfo(LogCategory.ONP_CONFIG, "The device is found incompatible with onp: $compatibility")
        onpManager.setStatus(compatibility)
    }

    /**
     * Sets only the customer id, read from the stored setting, then logs how long the step took in
     * mm:ss.SSS format.
     */
    private fun setCustomerIDAndProductKey() {
        val startTimeMs = System.currentTimeMillis()
        logInfo(LogCategory.ONP_CONFIG, "onp setup - start")

        val id = persistenceManager.getString(AppSettings.StringSettingKey.DASHBOARD_DEVICE_MANAGEMENT)
        logDebug(LogCategory.ONP_CONFIG, "tenant: $id")

        onpSdkAdapter.setCustomerId(id)

        val endTimeMs = System.currentTimeMillis()
        logInfo(
            LogCategory.ONP_CONFIG,
            "onp setup - end, took: " + TimeFormatter.format(startTimeMs, endTimeMs, "mm:ss.SSS")
        )
    }

    /**
     * Sets AutoSuspendExceededLimit to true with the minutes used as extras.
     * removeAutoSuspendAbuseRisk sets the same property back to false.
     */
    fun showAutoSuspendAbuseRisk(durationMinutes: Int) {
        try {
            logWarn(LogCategory.ONP_AUTO_SUSPENSION, "Showing auto-suspend abused risk")
            deviceInfoManager.scheduleOneTime(
                "showAutoSuspendAbuseRisk",
                DeviceProperty(
                    "AutoSuspendExceededLimit",
                    true,
                    createPropertyExtra(durationMinutes)
                )
            )
        } catch (e: Exception) {
            logException(LogCategory.ONP_AUTO_SUSPENSION, "Error showing auto-suspend abused risk", e)
        }
    }

    /**
     * force skips the canSuspend checks and the suspend property report. Filtering stops before
     * the suspension is recorded.
     */
    fun suspend(delayInMinutes: Long, tag: String, type: SuspensionType, force: Boolean = false) {
        var extras: String? = null
        logInfo(LogCategory.ONP_SUSPENSION, "suspend onp is called from $tag [force=$force]")
        if (!force && !canSuspend(type)) {
            return
        }

        onpManager.stopFiltering()
        // -1 means no end time. No activation is scheduled, so the suspension lasts until
        // something calls resetSuspended.
        if (-1L == delayInMinutes) {
            logInfo(LogCategory.ONP_SUSPENSION, "The VPN service is suspended for unlimited time")
            vpnSuspendUtils.startSuspension(-1, type)
        } else {
            // Example: 30 minutes gives 1,800,000 ms, which is passed both to startSuspension and
            // to the scheduled reactivation.
            val delayInMs = TimeUnit.MINUTES.toMillis(delayInMinutes)
            vpnSuspendUtils.startSuspension(delayInMs, type)
            logInfo(
                LogCategory.ONP_SUSPENSION,
                "The VPN service is suspended by user for $delayInMinutes minutes"
            )
            onpWorkScheduler.scheduleVpnActivation(delayInMs)
        }

        sasePrivateAccessVpnManager.applyAccessState()

        if (!force) {
            try {
                val extrasJson = JsonObject()
                // The extras record the requested minutes as given, so an unlimited suspension is
                // reported as {"time":-1}.
                extrasJson.addProperty("time", delayInMinutes)
                extras = extrasJson.toString()
            } catch (e: Exception) {
                logException(LogCategory.ONP_SUSPENSION, "Error collecting extras", e)
            }
            reportSuspendProperty(extras, true)
        }
    }

    /**
     * Reports VpnServiceSuspendedAndroid: true with extras from suspend, false with null extras
     * from resetSuspended.
     */
    private fun reportSuspendProperty(extras: String?, suspend: Boolean) {
        deviceInfoManager.scheduleOneTime(
            "reportSuspendProperty",
            DeviceProperty("VpnServiceSuspendedAndroid", suspend, extras)
        )
    }

    fun toggleDebugLogs(status: Boolean, durationMinutes: Int) {
        UrlReputationSdk.toggleDebugLogs(status, durationMinutes)
    }

    /**
     * The lock covers only the early checks. The decision runs on a new thread for each call, so
     * threads from calls close together can overlap.
     */
    @Synchronized
    fun validateVpn(event: String) {
        logDebug(LogCategory.ONP_CONFIG, "validateVpn called from $event")
        // An auto suspension is handled before isValid. No start or stop happens until activate or
        // otherVPNDisconnected clears it.
        if (isAutoSuspended()) {
            logInfo(LogCategory.ONP_AUTO_SUSPENSION, "ONP is auto suspended, skipping validation")
            return
        } else {
            if (!isValid()) {
                logError(LogCategory.ONP_CONFIG, "validateVpn is not valid!")
                return
            }
            // Run the decision in a separate thread
            thread(name = "validateVpn") {
                // This call can clear a manual suspension at high risk, so the state read below
                // already reflects that.
                val isSuspended = this.handleManualSuspension()
                val isRegistered = this.isRegisteredToSbm
                val onpShouldStart = shouldStartONPVpn()
                val shouldStartSasePrivateAccess = shouldStartSasePrivateAccessVpn()
                val onpSaseEnabled = onpSaseManager.isEnabled()
                // Starting requires registration and no suspension, plus at least one of: ONP work
                // mode, SASE private access or ONP SASE.
                val shouldStart = (
                    isRegistered &&
                        !isSuspended &&
                        (onpShouldStart || shouldStartSasePrivateAccess || onpSaseEnabled)
                    )

                logInfo(
                    LogCategory.ONP_CONFIG,
                    "validateVpn event: $event shouldStart: $shouldStart [registered: " +
                        "$isRegistered, suspended: " +
                        "$isSuspended, onp: " +
                        "$onpShouldStart, sase: " +
                        "$shouldStartSasePrivateAccess, onpSase: $onpSaseEnabled]"
                )

                // Start ONP if flags indicate to
                if (shouldStart) {
                    // The start happens before validateState and the stop after it, so the SASE
                    // manager's state check falls between the two.
                    onpManager.startOnp(event)
                }
                onpSaseManager.validateState()

                // Stop ONP if flags indicate it should not run
                if (!shouldStart) {
                    onpManager.stopFiltering()
                }
            }
        }
    }

    /**
     * Returns whether the VPN stays suspended. A suspension is kept if not registered, and removed
     * at high risk (which clears it as a side effect), whatever its type.
     */
    private fun handleManualSuspension(): Boolean {
        if (!vpnSuspendUtils.isSuspensionActive) {
            return false
        }
        if (!isRegisteredToSbm) {
            return true
        }
        val riskLevel = persistenceManager.threatsRiskLevel

        // If risk level is high risk, remove suspension
        if (RiskLevel.HI == riskLevel) {
            logError(LogCategory.ONP_SUSPENSION, "device is on high risk, cancelling the manual suspension")
            resetSuspended()
            return false
        }

        // Default to remain suspended
        return true
    }

    /**
     * Does nothing unless registered, so an unregistered device keeps its suspension.
     */
    private fun resetSuspended() {
        if (isRegisteredToSbm) {
            val suspensionType = vpnSuspendUtils.suspensionType
            logInfo(
                LogCategory.ONP_SUSPENSION,
                "onp vpn suspension is reset [type=$suspensionType]"
            )
            if (suspensionType === SuspensionType.AUTO_SUSPEND) {
                logInfo(
                    LogCategory.ONP_AUTO_SUSPENSION,
                    "onp auto vpn suspension is reset"
                )
                removeAutoSuspendAbuseRisk()
                onpWorkScheduler.cancelFutureSuspend()
                // Runs before clearSuspension so the window uses the timestamp of the suspension
                // being ended.
                addCurrentAutoSuspensionTimeWindowToPersistence()
            }
            // Clears the suspension, refreshes SASE access, cancels any pending reactivation and
            // reports the VPN as no longer suspended.
            vpnSuspendUtils.clearSuspension()
            sasePrivateAccessVpnManager.applyAccessState()
            onpWorkScheduler.cancelVpnActivation()
            reportSuspendProperty(null, false)
        }
    }

    private fun isAutoSuspended(): Boolean {
        return vpnSuspendUtils.isSuspensionActive &&
            (vpnSuspendUtils.suspensionType == SuspensionType.AUTO_SUSPEND)
    }

    private fun removeAutoSuspendAbuseRisk() {
        try {
            logWarn(LogCategory.ONP_AUTO_SUSPENSION, "Removing auto-suspend abused risk")
            deviceInfoManager.scheduleOneTime(
                "removeAutoSuspendAbuseRisk",
                DeviceProperty("AutoSuspendExceededLimit", false, null)
            )
        } catch (e: Exception) {
            logException(
                LogCategory.ONP_AUTO_SUSPENSION,
                "Error removing auto-suspend abused risk",
                e
            )
        }
    }

    /**
     * Maps the work mode to a start decision. The medium mode starts at any level whose order is
     * at or below MD's, the high mode only at HI, FULL always starts, and any other mode never
     * does.
     */
    private fun shouldStartONPVpn(): Boolean {
        val workMode = onpManager.getWorkMode()
        when (workMode) {
            OnpManager.OnpWorkMode.NETWORK_SECURITY_AT_MEDIUM_RISK -> {
                val riskLevel = persistenceManager.threatsRiskLevel
                return riskLevel.order <= RiskLevel.MD.order
            }
            OnpManager.OnpWorkMode.NETWORK_SECURITY_AT_HIGH_RISK -> {
                val riskLevel = persistenceManager.threatsRiskLevel
                return RiskLevel.HI == riskLevel
            }
            OnpManager.OnpWorkMode.FULL ->
                // Always active
                return true
            else -> return false
        }
    }

    /**
     * False when SASE is disabled. Otherwise it follows the private access manager's VPN-active
     * state.
     */
    private fun shouldStartSasePrivateAccessVpn(): Boolean {
        if (!sasePrivateAccessVpnManager.isSaseEnabled) {
            logInfo(LogCategory.ONP_PRIVATE_ACCESS_VPN, "SASE is disabled")
            return false
        }

        val shouldBeEnabled = sasePrivateAccessVpnManager.isVpnActive()
        logWarn(
            LogCategory.ONP_PRIVATE_ACCESS_VPN,
            "Should start Harmony SASE private access VPN [enabled=$shouldBeEnabled]"
        )
        return shouldBeEnabled
    }

    /**
     * The EVENT_ strings label the trigger passed to validateVpn, which logs it and hands it to
     * startOnp.
     */
    companion object {
        private const val PROTECTED_DNS_CALLBACKS_DELAY_MS = 3000L // Protected DNS Callbacks delay in ms
        const val DEEP_LINK_URLF_HOST: String = "urlf"

        private const val ACTION_PREFIX = "VpnUtils.action."
        const val ACTION_INIT_FINISHED: String = ACTION_PREFIX + "init_finished"

        private const val EXTRA_PREFIX = "VpnUtils.extra."
        const val EXTRA_SUCCESS: String = EXTRA_PREFIX + "success"

        const val EVENT_DEVICE_REMOVED: String = "DEVICE_REMOVED"
        const val EVENT_SASE_USER_AUTH_STATE_CHANGED: String = "SASE_USER_AUTH_STATE_CHANGED"
        const val EVENT_APP_INIT: String = "APP_INIT"
        const val EVENT_CA_CERTIFICATE_PERMISSION: String = "CA_CERTIFICATE_PERMISSION"
        const val EVENT_VPN_PROFILE_PERMISSION: String = "VPN_PROFILE_PERMISSION"
        const val EVENT_VPN_LOCKDOWN_RISK: String = "VPN_LOCKDOWN_RISK"
        const val EVENT_DEMO_PAGE: String = "DEMO_PAGE"
        const val EVENT_CONNECTIVITY_RESTORED: String = "CONNECTIVITY_RESTORED"
        private const val EVENT_AFTER_SUSPEND = "AFTER_SUSPEND"
        private const val EVENT_APP_INVALIDATION = "APP_INVALIDATION"
        private const val EVENT_RISK_CHANGED = "RISK_CHANGED"
        private const val EVENT_OTHER_VPN_DISCONNECTED = "OTHER_VPN_DISCONNECTED"

        /**
         * Hands the SDK the string and drawable resources for its block pages. Any exception is
         * logged and not rethrown.
         */
        fun registerBlockPages(context: Context) {
            try {
                OnpVpnManager.init(
                    context,
                    R.string.onp_block_page,
                    R.string.onp_badssl_page,
                    R.string.onp_block_download,
                    R.string.onp_block_page_zp,
                    R.string.onp_te_block_page,
                    R.string.onp_te_fail_page,
                    R.string.onp_te_progress_page,
                    R.string.onp_te_approved_page,
                    R.string.sand_blast_mobile_text,
                    R.drawable.ic_cp_mark
                )
            } catch (e: Exception) {
                logException(LogCategory.ONP_CONFIG, "Error registering block pages", e)
            }
        }

        fun isBlockPageReady(): Boolean {
            return OnpVpnManager.isBlockPageReady
        }
    }
}
