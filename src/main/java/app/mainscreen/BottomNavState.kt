/*
 * Holds each category's badge level and whether the files entry shows; every badge defaults to
 * RiskLevel.NN.
 */
package app.mainscreen

import com.gallarix.core.policy.enums.RiskLevel

data class BottomNavState(
    val showMyFiles: Boolean = false,
    val networkBadge: RiskLevel = RiskLevel.NN,
    val deviceBadge: RiskLevel = RiskLevel.NN,
    val appsBadge: RiskLevel = RiskLevel.NN,
)
