/*
 * Carries out push-triggered actions on ONP filtering: restarting it, turning on extensive debug
 * logs for a given duration, or suspending it. Each public action first calls shouldIgnorePush and
 * does nothing when it returns true. The actions with a payload read their duration from a JSON
 * string before handing it to vpnUtils.
 */
package app.vpn.factory

import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.VpnSuspensionManager
import com.obvoza.vpn.VpnUtils
import app.log.LogCategory
import app.logging.logInfo
import app.logging.logWarning
import org.json.JSONObject

class OnpPushHandler(
     val vpnUtils: VpnUtils,
     val onpManager: OnpManager,
) {

    fun restartFromPush() {
        if (shouldIgnorePush())
            return

        logInfo(LogCategory.ONP_EVENTS, "Restarting ONP from push")
        onpManager.stopFiltering()
        vpnUtils.activate()
    }

    /**
     * The checks run in order and only the first failing one is logged, so disabled network
     * inspection is reported ahead of inactive filtering.
     */
    fun shouldIgnorePush(): Boolean {
        return when {
            !onpManager.isNetworkInspectionEnabled() -> {
                logWarning(LogCategory.ONP_EVENTS, "ONP is disabled, ignoring push")
                true
            }
            !vpnUtils.isOnpFiltering() -> {
                logWarning(LogCategory.ONP_EVENTS, "ONP not active, ignoring push")
                true
            }
            else -> false
        }
    }

    fun enableExtensiveLogs(data: String) {
        if (shouldIgnorePush())
            return

        if (vpnUtils.isDebugLogsOn()) {
            logWarning(LogCategory.ONP_EVENTS, "Got ONP extensive logs push, but extensive logs are already on")
            return
        }

        // A missing logs_duration makes getString throw JSONException, and non-integer text such
        // as "1.5" makes toInt throw. For example, {"logs_duration":"30"} gives
        // toggleDebugLogs(true, 30).
        val duration = JSONObject(data).getString("logs_duration").toInt()
        logInfo(LogCategory.ONP_EVENTS, "Enabling extensive logs from push for $duration minutes")
        vpnUtils.toggleDebugLogs(true, duration)
    }

    fun suspendFromPush(data: String) {
        if (shouldIgnorePush())
            return

        // Parsed the same way as logs_duration, but as a Long.
        val duration = JSONObject(data).getString("suspend_duration").toLong()
        logInfo(LogCategory.ONP_EVENTS, "Suspending onp from push for $duration minutes")
        vpnUtils.suspend(
            duration,
            "ONP Suspend Push",
            VpnSuspensionManager.SuspensionType.MANUAL_SUSPEND,
            true
        )
    }
}
