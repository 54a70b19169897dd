/*
 * Handles a domain found on the blacklist. It records the single domain-blacklist threat factor,
 * reports that same factor in the device alert, and shows the blacklist notification for the
 * domain.
 */
package app.onp.handlers

import app.urlpolicy.ThreatAttributeRecorder
import app.urlpolicy.ThreatFactor
import com.velrino.urlrsdk.model.UrlrStatistics
import com.obvoza.common.utils.SecurityEventReporter
import notifications.BlockNotifier

class DomainBlacklistHandler(domain: String, onpData: UrlrStatistics) :
    OnpEventHandler(domain, onpData) {

    private val tfName = ThreatFactor.DOMAIN_BLACK_LIST.tfName

    override fun applyPolicy(onpPolicyUtils: ThreatAttributeRecorder) {
        onpPolicyUtils.recordThreat(domain, onpData, listOf<String>(tfName))
    }

    override fun showDeviceAlert(deviceAlertsUtils: SecurityEventReporter, isDetectMode: Boolean) {
        // In detect-only mode the dispatcher calls only this method, so the alert is labelled
        // DETECTED instead of BLOCKED.
        val eventAction = if (isDetectMode) EventAction.DETECTED else EventAction.BLOCKED
        deviceAlertsUtils
            .reportNetworkSecurity(listOf(tfName), domain, onpData, eventAction)
    }

    override fun showNotification(onpNotificationHelper: BlockNotifier) {
        onpNotificationHelper.showBlackListBlock(domain)
    }

}
