package entity

/**
 * A row of app_metadata: what is known of one app id, the package, its signing fingerprints and
 * apk path, when it was reported and its upload status.
 */
data class AppMetadata(
    val appId: String,
    val packageName: String?,
    val name: String?,
    val version: String?,
    val fingerprints: List<String>,
    val path: String?,
    val reportTime: Long,
    val uploadStatus: String?
)
