package detection

/**
 * A row of app_threat_factors: the threat factors the server gave an app (by app id), when they
 * were fetched, until when they hold, and their state; recordId is the row id, null until stored.
 */
data class AppThreatFactors(
    val recordId: Long?,
    val appId: String?,
    val packageName: String?,
    val threatFactors: List<String>,
    val lastUpdate: Long?,
    val validUntil: Long?,
    val state: String?
)
