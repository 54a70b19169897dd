/*
 * Derives two stored risk values from the active threats: a threat risk level, which combines
 * every threat's RiskLevel through RiskLevel.getHigherRisk, and a device risk, which is the
 * RiskLevel2 matching the most severe workspace action any threat requests. updateRiskLevels gets
 * both values from calculateRisk and writes each to AppSettings only when it differs from the
 * stored one. It calls the VPN hook last, and only if the threat risk changed. The companion's
 * first table ranks the three workspace actions, and its second table turns the winning action
 * into the device risk.
 */
package app.posture.risk

import android.util.Pair
import app.log.AppLogger
import app.log.LogCategory
import app.prefs2.AppSettings
import com.obvoza.common.utils.RiskLevel2
import com.obvoza.vpn.VpnUtils
import com.gallarix.core.policy.enums.RiskLevel
import threat.BasicThreatModel
import threat.MalwareInfo
import threat2.ClientAction

class DeviceRiskCalculator(
    private val sbmPersistenceManager: AppSettings,
    private val vpnUtils: VpnUtils) {

    /**
     * Locks on the instance so that another call cannot interleave with the read-compare-write of
     * both stored levels.
     */
    @Synchronized
    fun updateRiskLevels(activeMalwareList: List<BasicThreatModel>) {
        try {
            val newRisk = calculateRisk(activeMalwareList)
            val tag = LogCategory.THREATS
            val previousThreatRisk = sbmPersistenceManager.threatsRiskLevel
            // The VPN hook fires only when the stored threat risk actually differs from the new
            // one, once the device risk below is written too: the hook reads it.
            val threatRiskChanged = previousThreatRisk != newRisk.first
            if (threatRiskChanged) {
                sbmPersistenceManager.putString(AppSettings.StringSettingKey.THREATS_RISK_LEVEL, newRisk.first.name)
                AppLogger.error(
                        tag,
                        "Threat risk changed to: [" + newRisk.first + "] previous: [" + previousThreatRisk + "]");
            } else {
                AppLogger.error(tag, "No change in threats risk")
            }

            val existingDeviceRisk = sbmPersistenceManager.deviceRiskLevel
            // The lookup cannot miss: calculateRisk returns only WORKSPACE_NONE or an action found
            // in actionPriorities, and actionRiskLevels has all three actions.
            val newDeviceRisk: RiskLevel2 = actionRiskLevels[newRisk.second]!!
            if (existingDeviceRisk != newDeviceRisk) {
                sbmPersistenceManager.putString(AppSettings.StringSettingKey.DEVICE_RISK_LEVEL, newDeviceRisk.name)
                AppLogger.error(tag, String.format("New device risk: %s", newDeviceRisk))
            } else {
                AppLogger.error(tag, "No change in device risk")
            }
            if (threatRiskChanged) {
                vpnUtils.onRiskChanged()
            }
        } catch (e: Exception) {
            // Any exception, such as one from a threat with a null on-action list, is only logged.
            // Values written before the failure stay, and the VPN hook may then not be called.
            AppLogger.debugWithThrowable(LogCategory.THREATS, "Error in calculating risk level", e)
        }
    }

    /**
     * Empty input gives (RiskLevel.NN, WORKSPACE_NONE). Example: on-actions [WORKSPACE_MEDIUM,
     * WORKSPACE_NONE, WORKSPACE_HIGH] move the action from NONE to MEDIUM (2 beats 1), keep MEDIUM
     * (2 beats 1), then reach HIGH (3) and stop that threat's loop.
     */
    fun calculateRisk(activeMalwareList: List<BasicThreatModel>): Pair<RiskLevel, ClientAction> {
        var riskLevel = RiskLevel.NN
        var clientAction = ClientAction.WORKSPACE_NONE
        for (malware in activeMalwareList) {
            if (malware is MalwareInfo) {
                val packageName = malware.getPackageName()
                // The match ignores case, and a threat skipped here adds neither its risk level
                // nor its actions.
                if (packageName.equals("com.example.Mobile_Conf", true)) {
                    AppLogger.error(LogCategory.THREATS, "Found Mobile_Conf ignoring for workspace")
                    continue
                }
            }

            val threatRisk = malware.riskLevel ?: RiskLevel.NN
            riskLevel = RiskLevel.getHigherRisk(riskLevel, threatRisk)
            val actions: Collection<ClientAction?> = malware.getThreatOn()!!
            if (actions.isNotEmpty()) {
                for (actionOn in actions) {
                    if (actionOn != null && actionPriorities.containsKey(actionOn)) {
                        clientAction = higherPriorityAction(clientAction, actionOn)
                    }

                    // optimization - no need to continue checking if
                    // already in highest risk level
                    if (clientAction == ClientAction.WORKSPACE_HIGH) {
                        // This ends only the current threat's action loop; later threats still
                        // raise riskLevel.
                        break
                    }
                }
            }
        }

        return Pair<RiskLevel, ClientAction>(riskLevel, clientAction)
    }

    private fun higherPriorityAction(action1: ClientAction, action2: ClientAction): ClientAction {
        val priority1 = actionPriorities[action1]!!
        val priority2 = actionPriorities[action2]!!
        if (priority1 > priority2) {
            return action1
        }

        return action2
    }

    companion object {
        /** returns the priority of each action for priority comparison to determine the overall risk  */
        private val actionPriorities: Map<ClientAction, Int> = mapOf(
            ClientAction.WORKSPACE_NONE to 1,
            ClientAction.WORKSPACE_MEDIUM to 2,
            ClientAction.WORKSPACE_HIGH to 3
        )

        private val actionRiskLevels: Map<ClientAction, RiskLevel2> = mapOf(
            ClientAction.WORKSPACE_HIGH to RiskLevel2.RISK_HIGH,
            ClientAction.WORKSPACE_MEDIUM to RiskLevel2.RISK_MEDIUM,
            ClientAction.WORKSPACE_NONE to RiskLevel2.RISK_NONE
        )
    }
}
