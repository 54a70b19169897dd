/*
 * Handles a corporate policy block. It records no threat, reports a VPN mitigation in the device
 * alert, and shows the blacklist notification for the domain.
 */
package app.onp.handlers

import app.urlpolicy.ThreatAttributeRecorder
import com.velrino.urlrsdk.model.Policy
import com.velrino.urlrsdk.model.UrlrStatistics
import com.obvoza.common.utils.SecurityEventReporter
import notifications.BlockNotifier

class PolicyDomainHandler(domain: String, onpData: UrlrStatistics) : OnpEventHandler(domain, onpData) {

    override fun applyPolicy(onpPolicyUtils: ThreatAttributeRecorder) {
        // this handler does not change the policy
    }

    override fun showDeviceAlert(deviceAlertsUtils: SecurityEventReporter, isDetectMode: Boolean) {
        // extraInfo1 is used as the host only when it is non-empty and passes
        // Policy.isValidDomain; otherwise the event domain is used.
        val hostName = onpData.extraInfo1?.takeUnless {
            it.isEmpty() || !Policy.isValidDomain(it)
        } ?: domain

        deviceAlertsUtils.reportVpnMitigation(hostName, onpData)
    }

    override fun showNotification(onpNotificationHelper: BlockNotifier) {
        onpNotificationHelper.showBlackListBlock(domain)
    }

}
