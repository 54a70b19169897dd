/*
 * Handles an event where an application's traffic was blocked. It records only the
 * application-traffic-blocked threat factor for the domain, and it produces neither a device alert
 * nor a local notification.
 */
package app.onp.handlers

import app.urlpolicy.ThreatAttributeRecorder
import app.urlpolicy.ThreatFactor
import com.velrino.urlrsdk.model.UrlrStatistics
import com.obvoza.common.utils.SecurityEventReporter
import notifications.BlockNotifier

class AppBlockedHandler(domain: String, onpData: UrlrStatistics) : OnpEventHandler(domain, onpData) {

    override fun applyPolicy(onpPolicyUtils: ThreatAttributeRecorder) {
        // The dispatcher calls this only when the event is not in detect-only mode.
        onpPolicyUtils.recordThreat(
            domain, onpData, listOf(ThreatFactor.APPLICATION_TRAFFIC_BLOCKED.tfName)
        )
    }

    override fun showDeviceAlert(deviceAlertsUtils: SecurityEventReporter, isDetectMode: Boolean) {
        // no device alert for blocked applications
    }

    override fun showNotification(onpNotificationHelper: BlockNotifier) {
        // no notification for blocked applications
    }
}
