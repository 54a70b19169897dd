/*
 * Converts each screen threat level into the policy library's RiskLevel, one to one.
 */
package app.mainscreen

import com.gallarix.core.policy.enums.RiskLevel

fun ThreatRiskLevel.toRiskLevel(): RiskLevel {
    // There is no else branch, so a new ThreatRiskLevel constant fails to compile until it is
    // mapped here.
    return when (this) {
        ThreatRiskLevel.SAFE -> RiskLevel.NN
        ThreatRiskLevel.LOW_RISK -> RiskLevel.LW
        ThreatRiskLevel.MEDIUM_RISK -> RiskLevel.MD
        ThreatRiskLevel.HIGH_RISK -> RiskLevel.HI
    }
}
