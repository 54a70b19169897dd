/*
 * Holds the about screen's values; null optional fields hide their rows.
 */
package about

data class AboutState(
    val version: String,
    val policy: String,
    val serverAddress: String,
    val deviceId: String?,
    val dashboardId: String?,
    val infinityPortalId: String?,
    val privacyNotice: PrivacyLink.PrivacyNotice?,
)
