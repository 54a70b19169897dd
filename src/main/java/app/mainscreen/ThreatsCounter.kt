/*
 * Tallies risk levels into three mutable counters, then reduces them to the highest level present
 * or a total; nothing here resets the counts.
 */
package app.mainscreen

import com.gallarix.core.policy.enums.RiskLevel

data class ThreatsCounter(
    var highLevel: Int = 0,
    var mediumLevel: Int = 0,
    var lowLevel: Int = 0,
) {
    /**
     * NN is counted as low, and any other level changes no counter.
     */
    fun countRisk(riskLevel: RiskLevel) {
        when (riskLevel) {
            RiskLevel.HI -> highLevel++
            RiskLevel.MD -> mediumLevel++
            RiskLevel.LW, RiskLevel.NN -> lowLevel++
            else -> {}
        }
    }

    /**
     * Checks run from high to low, so one high threat outranks any number of lower ones.
     */
    fun highestRisk(): ThreatRiskLevel = when {
        highLevel > 0 -> ThreatRiskLevel.HIGH_RISK
        mediumLevel > 0 -> ThreatRiskLevel.MEDIUM_RISK
        lowLevel > 0 -> ThreatRiskLevel.LOW_RISK
        else -> ThreatRiskLevel.SAFE
    }

    fun total(): Int = highLevel + mediumLevel + lowLevel
}
