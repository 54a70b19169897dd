/*
 * Groups incoming port-scan statistics into one session per burst of activity. The first valid
 * port records a threat and starts a PortScanningSession; further new ports update that threat's
 * stored port list, while repeated ports are only logged. When the session's quiet timer fires,
 * onSessionFinished sends a device alert with all ports, clears the session and triggers policy
 * work, so the next port opens a fresh threat.
 */
package app.di.model

import app.log.LogCategory
import app.logging.info
import app.logging.warn
import app.urlpolicy.ThreatAttributeRecorder
import app.urlpolicy.ThreatFactor
import com.velrino.urlrsdk.model.UrlrStatistics
import com.google.gson.Gson
import com.obvoza.common.utils.SecurityEventReporter
import kotlinx.coroutines.flow.StateFlow

class PortScanningReporter(
        private val onpPolicyUtils: ThreatAttributeRecorder,
        private val deviceAlertsUtils: SecurityEventReporter
) {

    /**
     * Null between bursts; set on the first port and cleared when the session finishes.
     */
    private var session: PortScanningSession? = null

    /**
     * Null whenever no session is open, so collectors must re-read it after a session ends.
     */
    val sessionFlow: StateFlow<PortScanningStatus>? get() = session?.getStateFlow()

    fun reportPortScanning(onpData: UrlrStatistics) {
        val port = onpData.resource
        val profileName = onpData.extraInfo1
        val appName = onpData.extraInfo2

        if (port.isNullOrEmpty()) {
            warn(LogCategory.ONP_PORT_SCANNING, "got empty port resource, will not report to dashboard")
            return
        }
        // Local copy so the null check and later use see the same session.
        val session = session
        if (session == null) {
            //session start
            val resourcesJson = Gson().toJson(listOf(port))
            val actions = listOf(ThreatFactor.PORT_SCANNING.tfName)
            // Throws if recordThreat returns null, leaving no session open.
            val eventId = onpPolicyUtils.recordThreat(resourcesJson, onpData, actions)!!

            // Profile and app names are captured from the first event only; later events in the
            // session do not change them.
            val newSession = PortScanningSession(eventId) { ports -> onSessionFinished(ports, profileName, appName) }
            newSession.addPort(port)
            this.session = newSession
            info(LogCategory.ONP_PORT_SCANNING, "port-scanning session start")
        } else {
            //session continue
            if (session.addPort(port)) {
                info(LogCategory.ONP_PORT_SCANNING, "new port-scanning event, updating threat")
                // Sends the full port list so far, in first-seen order, not just the new port.
                val resourcesJson = Gson().toJson(session.currentStatus().scannedPorts)
                onpPolicyUtils.updateThreatValue(session.eventId, resourcesJson)
            } else {
                info(LogCategory.ONP_PORT_SCANNING, "Already reported port: $port")
            }
        }
    }

    private fun onSessionFinished(port: List<String>, profileName: String?, appName: String?) {
        info(LogCategory.ONP_PORT_SCANNING, "port-scanning session ended")

        deviceAlertsUtils.reportPortScanning(ThreatFactor.PORT_SCANNING.tfName, port, profileName, appName)
        // Cleared before triggerWork so a port arriving afterwards starts a new session.
        session = null
        onpPolicyUtils.triggerWork()
    }
}
