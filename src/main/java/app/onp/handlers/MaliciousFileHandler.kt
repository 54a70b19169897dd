/*
 * Handles blocked downloads of applications or documents. The constructor uses the block reason to
 * choose the threat factor, the event action, the notify flag and the download record. The
 * overrides then just send those values. The threat is recorded under the JSON form of the
 * download record instead of the domain.
 */
package app.onp.handlers

import app.prefs2.AppSettings
import app.urlpolicy.ThreatAttributeRecorder
import app.urlpolicy.ThreatFactor
import com.velrino.urlrsdk.model.UrlrStatistics
import com.velrino.urlrsdk.model.UrlrStatistics.BlockReason
import com.google.gson.Gson
import com.obvoza.common.utils.SecurityEventReporter
import com.obvoza.vpn.DownloadPreventionData
import notifications.BlockNotifier

class MaliciousFileHandler(
    domain: String, onpData: UrlrStatistics, sbmPersistenceManager: AppSettings
) : OnpEventHandler(domain, onpData) {

    /**
     * Both non-null assertions throw during construction when the SDK leaves extraInfo1 or
     * resource null. The dispatcher catches and logs that exception.
     */
    private val url: String = onpData.extraInfo1!!
    private val fileName: String = onpData.resource!!
    private val tfName: String
    private val action: EventAction
    private val downloadEvent: DownloadPreventionData
    private val notifyUser: Boolean

    init {
        val packageName = onpData.packageName ?: ""
        val reason = onpData.decisionReason

        if (BlockReason.ApplicationDownloadBlocked.equals(reason)) {
            // Only downloads made outside a browser lead to a user notification.
            notifyUser = !onpData.browser

            tfName = ThreatFactor.MALICIOUS_FILE_DOWNLOAD_BLOCKED.tfName
            action = EventAction.BLOCKED

            val appSha256 = onpData.appSha256 ?: ""
            downloadEvent = DownloadPreventionData(
                url, fileName, packageName, appSha256, notifyUser
            )

        } else {

            // Every other reason is handled as a document download and never notifies. From the
            // dispatcher, that reason is DocumentDownloadBlocked.
            notifyUser = false

            tfName = ThreatFactor.MALICIOUS_DOC_DOWNLOAD__BLOCKED.tfName
            // When the rapid-delivery setting is on, a document event is reported as DETECTED
            // rather than BLOCKED.
            action = if (sbmPersistenceManager
                    .getBoolean(AppSettings.BooleanSettingKey.TE_RAPID_DELIVERY_ENABLED)
            ) {
                EventAction.DETECTED
            } else {
                EventAction.BLOCKED
            }

            // In this branch the fourth record field holds extraInfo2, where the application
            // branch holds the app hash.
            val docId = onpData.extraInfo2 ?: ""
            downloadEvent = DownloadPreventionData(url, fileName, packageName, docId, notifyUser)
        }
    }


    override fun applyPolicy(onpPolicyUtils: ThreatAttributeRecorder) {
        val popupInfo = Gson().toJson(downloadEvent)
        onpPolicyUtils.recordThreat(popupInfo, onpData, listOf<String>(tfName))
    }

    override fun showDeviceAlert(deviceAlertsUtils: SecurityEventReporter, isDetectMode: Boolean) {
        deviceAlertsUtils.reportDownloadAction(tfName, fileName, url, onpData, action)
    }

    override fun showNotification(onpNotificationHelper: BlockNotifier) {
        if (notifyUser) {
            onpNotificationHelper.showDownloadBlock(url)
        }
    }

}
