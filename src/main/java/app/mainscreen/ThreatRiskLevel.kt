/*
 * Declares the threat severity levels in ascending order, SAFE through HIGH_RISK.
 */
package app.mainscreen

enum class ThreatRiskLevel {
    SAFE, LOW_RISK, MEDIUM_RISK, HIGH_RISK
}
