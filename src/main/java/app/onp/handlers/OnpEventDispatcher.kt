/*
 * Entry point for security events from the VPN SDK. handleSecurityEvent loads the statistics for
 * an id and handles certificate-removal and port-scan reasons directly. For other reasons it picks
 * an OnpEventHandler by block reason and runs it. Outside detect-only mode the handler records the
 * threat and may notify, and the blocked counter grows; the device alert is sent in both modes.
 * Any exception on this path is logged and not rethrown.
 */
package app.onp.handlers

import app.di.model.PortScanningReporter
import app.log.LogCategory.ONP_EVENTS
import app.logging.debug
import app.logging.error
import app.logging.warn
import app.prefs2.AppSettings
import app.scheduling.DevicePropertiesScheduler
import app.urlpolicy.OnpPolicyParser
import app.urlpolicy.ThreatAttributeRecorder
import app.urlpolicy.ThreatFactor
import com.velrino.urlrsdk.model.UrlrStatistics
import com.velrino.urlrsdk.model.UrlrStatistics.BlockReason
import com.obvoza.common.utils.SecurityEventReporter
import com.obvoza.policy.DescriptionsUtils
import com.obvoza.vpn.DownloadPreventionData
import com.obvoza.vpn.OnpVpnManager
import com.gallarix.core.device.properties.model.DeviceProperty
import notifications.BlockNotifier

class OnpEventDispatcher(
    private val sbmPersistenceManager: AppSettings,
    private val onpSdkAdapter: OnpVpnManager,
    private val urlfPolicyManager: OnpPolicyParser,
    private val onpNotificationHelper: BlockNotifier,
    private val deviceAlertsUtils: SecurityEventReporter,
    private val descriptionsUtils: DescriptionsUtils,
    private val onpPolicyUtils: ThreatAttributeRecorder,
    private val deviceInfoManager: DevicePropertiesScheduler,
    private val portScanningHandler: PortScanningReporter
) {

    fun handleSecurityEvent(domain: String, statisticsID: Long) {
        try {
            val onpData = onpSdkAdapter.getActionHistory(statisticsID)
            val reason = onpData.decisionReason
            val detailsStr = onpData.toString()
            val sslEnabled = sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.ENABLE_SSL_PROTECTION)
            warn(ONP_EVENTS, "handling securityEvent: [$reason]  id:[$statisticsID], domain:[$domain]\n$detailsStr")

            // If SSL protection is off, a removed certificate falls through to createHandler,
            // which returns null for it, so only a warning is logged.
            if (BlockReason.CertificateRemovedByUser.equals(reason) && sslEnabled) {
                val deviceProperty = DeviceProperty("SslInspectionCANotInstalled", true)
                deviceInfoManager.scheduleOneTime("certificateRemovedByUser", deviceProperty)
            } else if (BlockReason.PortScanDetected.equals(reason)) {
                portScanningHandler.reportPortScanning(onpData)
            } else {
                val handler = createHandler(domain, onpData)
                if (handler != null) {
                    dispatchHandler(handler)
                } else {
                    warn(ONP_EVENTS, "no handler for event [$reason]")
                }
            }

        } catch (e: Exception) {
            error(ONP_EVENTS, "Error handling onp event", e)
        }
    }

    /**
     * Sends the download record to reportApprovedDownload under the malicious-file-download threat
     * factor.
     */
    fun reportDownloadBlocked(data: DownloadPreventionData) {
        deviceAlertsUtils.reportApprovedDownload(ThreatFactor.MALICIOUS_FILE_DOWNLOAD_BLOCKED.tfName, data)
    }

    /**
     * Delegates straight to triggerWork on the threat recorder.
     */
    fun resetPolicy() {
        onpPolicyUtils.triggerWork()
    }

    /**
     * Both download reasons share MaliciousFileHandler; any reason not listed gives null.
     */
    private fun createHandler(domain: String, onpData: UrlrStatistics): OnpEventHandler? {
        val onpEvent = onpData.decisionReason

        return when (onpEvent) {
            BlockReason.DisabledCategory -> {
                CategoryBlockHandler(domain, onpData, urlfPolicyManager, descriptionsUtils)
            }
            BlockReason.DomainBlacklisted -> {
                DomainBlacklistHandler(domain, onpData)
            }
            BlockReason.CorporateBlock -> {
                PolicyDomainHandler(
                    domain, onpData
                )
            }
            BlockReason.ApplicationDownloadBlocked,
            BlockReason.DocumentDownloadBlocked -> {
                MaliciousFileHandler(domain, onpData, sbmPersistenceManager)
            }
            BlockReason.ZeroPhishingBlocked -> {
                ZeroPhishingHandler(domain, onpData)
            }
            BlockReason.ApplicationBlocked -> {
                AppBlockedHandler(domain, onpData)
            }
            else -> null
        }
    }

    /**
     * In detect-only mode nothing is recorded, notified or counted. Only the device alert runs,
     * and it receives the mode so that handlers can label it.
     */
    private fun dispatchHandler(handler: OnpEventHandler) {
        val isDetectMode = handler.onpData.isDetectOnlyMode

        if (!isDetectMode) {
            handler.applyPolicy(onpPolicyUtils)
            // The notification setting is read anew for every event, so a change takes effect on
            // the next event.
            if (sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.NETWORK_SECURITY_SHOW_LOCAL_NOTIFICATION)) {
                handler.showNotification(onpNotificationHelper)
            } else {
                debug(ONP_EVENTS, "onp notifications are disabled")
            }
            incrementBlockedCount(handler.onpData.decisionReason)
        }

        handler.showDeviceAlert(deviceAlertsUtils, isDetectMode)
    }

    /**
     * Application blocks are not counted; every other dispatched block adds one, so a stored total
     * of 4 becomes 5.
     */
    private fun incrementBlockedCount(onpEvent: BlockReason) {
        if (BlockReason.ApplicationBlocked != onpEvent) {
            val blockedCount = sbmPersistenceManager.getInt(AppSettings.IntSettingKey.URL_BLOCKED_TOTAL) + 1
            sbmPersistenceManager.putInt(AppSettings.IntSettingKey.URL_BLOCKED_TOTAL, blockedCount)
        }
    }
}
