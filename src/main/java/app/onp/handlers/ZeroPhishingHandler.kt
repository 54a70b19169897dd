/*
 * Handles a phishing block. It records the zero-phishing factor for the domain and reports the url
 * and referrer from extraInfo1 and extraInfo2, each empty when absent. The notification names the
 * page's host.
 */
package app.onp.handlers

import app.log.LogCategory.ONP_EVENTS
import app.logging.warn
import app.urlpolicy.ThreatAttributeRecorder
import app.urlpolicy.ThreatFactor
import com.velrino.urlrsdk.model.UrlrStatistics
import com.obvoza.common.utils.SecurityEventReporter
import notifications.BlockNotifier
import java.net.URL

class ZeroPhishingHandler(domain: String, onpData: UrlrStatistics) : OnpEventHandler(domain, onpData) {

    private val tfName: String = ThreatFactor.ZERO_PHISHING.tfName
    private val url = onpData.extraInfo1 ?: ""
    private val referrer = onpData.extraInfo2 ?: ""

    override fun applyPolicy(onpPolicyUtils: ThreatAttributeRecorder) {
        onpPolicyUtils.recordThreat(domain, onpData, listOf(tfName))
    }

    override fun showDeviceAlert(deviceAlertsUtils: SecurityEventReporter, isDetectMode: Boolean) {
        deviceAlertsUtils.reportZeroPhishing(tfName, url, referrer, onpData)
    }

    override fun showNotification(onpNotificationHelper: BlockNotifier) {
        onpNotificationHelper.showZeroPhishingBlock(extractHost(url))
    }

    /**
     * When parsing fails, the whole url string is returned. For example, an empty url makes URL
     * throw, so an empty string is shown.
     */
    private fun extractHost(url: String): String {
        try {
            return URL(url).host!!
        } catch (e: Exception) {
            warn(ONP_EVENTS, "Failed to fetch host name from url: $e")
        }

        return url
    }

}
