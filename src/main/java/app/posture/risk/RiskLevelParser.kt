/*
 * Maps a posture risk string to a RiskLevel, ignoring case; null or any unknown text gives
 * RiskLevel.NN.
 */
package app.posture.risk

import com.gallarix.core.policy.enums.RiskLevel

fun parseRiskLevel(postureRisk: String?): RiskLevel {
    val postureRiskLowLower = postureRisk?.lowercase() ?: ""

    return when (postureRiskLowLower) {
        "high" -> RiskLevel.HI
        "medium" -> RiskLevel.MD
        "low" -> RiskLevel.LW
        else -> RiskLevel.NN
    }
}
