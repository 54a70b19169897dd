/*
 * Base for the event handlers. Each handler holds the domain and SDK statistics, and the
 * dispatcher calls applyPolicy, showNotification and showDeviceAlert in that order, skipping the
 * first two in detect-only mode.
 */
package app.onp.handlers

import app.urlpolicy.ThreatAttributeRecorder
import com.velrino.urlrsdk.model.UrlrStatistics
import com.obvoza.common.utils.SecurityEventReporter
import notifications.BlockNotifier

abstract class OnpEventHandler (val domain: String, val onpData: UrlrStatistics) {

    abstract fun applyPolicy(onpPolicyUtils: ThreatAttributeRecorder)
    abstract fun showDeviceAlert(deviceAlertsUtils: SecurityEventReporter, isDetectMode: Boolean)
    abstract fun showNotification(onpNotificationHelper: BlockNotifier)

}
