/*
 * Approves one threat by id, first on the server with the hashed device id and then in
 * ThreatManager, whose listeners are notified on success. When asked, it also recomputes device
 * risk from the filtered threats.
 */
package app.posture.risk

import app.log.AppLogger
import app.log.LogCategory
import com.obvoza.server.apis.ApproveAppApi
import com.obvoza.server.apis.ApproveAppRequest
import gateway.SettingsStore
import threat.store.ThreatManager

class ThreatApprover(private val malwareDetection: ThreatManager, private val approveAppClientApiMethod: ApproveAppApi, private val gwSettingsStore: SettingsStore, private val deviceRiskApiHandler: DeviceRiskCalculator) {

    @Synchronized
    fun approveThreat(threatId: String, recalculateRisk: Boolean): Boolean {
        try {
            AppLogger.error(
                    LogCategory.THREATS,
                    "Threat approve started for: " + threatId + ", recalculation: " + recalculateRisk
            )
            // If this server call throws, the local approval is skipped and false is returned.
            approveAppClientApiMethod.clientSideInvoke(ApproveAppRequest(gwSettingsStore.getSettings().hashedDeviceId, threatId), "")
            val success = malwareDetection.approveThreat(threatId)
            if (success) {
                malwareDetection.notifyListeners()
                // With recalculateRisk false, the stored risk levels are left unchanged.
                if (!recalculateRisk) {
                    return true
                }
                val threats = malwareDetection.getFilteredThreats(true)
                deviceRiskApiHandler.updateRiskLevels(threats)
            } else {
                AppLogger.warn(
                        LogCategory.THREATS,
                        "Threat approve update wasn't successful"
                )
            }
            // True is returned even when the local approval failed; false follows only an
            // exception.
            return true
        } catch (e: Exception) {
            AppLogger.debugWithThrowable(
                    LogCategory.THREATS,
                    "Could not approve threat",
                    e
            )
        }
        return false
    }

}
