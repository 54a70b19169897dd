/*
 * Immutable state for a history summary: loading, error and visibility flags, plus scanned and
 * found counts per category, each paired with a maximum RiskLevel.
 */
package app.history

import com.gallarix.core.policy.enums.RiskLevel

/**
 * Defaults describe a loading state, with zero counts and RiskLevel.NN. Being a data class,
 * updates go through copy(). Only errorMessage and the three risk-threat totals are nullable.
 */
data class HistorySummaryState(
    val timeWindow: String = "",
    val errorMessage: Int? = null,
    val loading: Boolean = true,
    val showContent: Boolean = false,

    val lowRiskThreats: Int? = null,
    val mediumRiskThreats: Int? = null,
    val highRiskThreats: Int? = null,
    val showSitesSection: Boolean = false,
    val sitesScanned: Int = 0,
    val sitesBlocked: Int = 0,
    val sitesMaxRiskLevel: RiskLevel = RiskLevel.NN,
    val networksScanned: Int = 0,
    val networkAttacksFound: Int = 0,
    val networksMaxRiskLevel: RiskLevel = RiskLevel.NN,
    val appsScanned: Int = 0,
    val maliciousAppsFound: Int = 0,
    val appsMaxRiskLevel: RiskLevel = RiskLevel.NN,
    val showFilesSection: Boolean = false,
    val filesScanned: Int = 0,
    val maliciousFilesFound: Int = 0,
    val filesMaxRiskLevel: RiskLevel = RiskLevel.NN,

    val deviceThreatsFound: Int = 0,
    val deviceMaxRiskLevel: RiskLevel = RiskLevel.NN
)
