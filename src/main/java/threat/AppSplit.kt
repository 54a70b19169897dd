package threat

/**
 * One apk file of an installed app (its base or a split), identified by the sha-256 of the file.
 */
data class AppSplit(val splitHash: String, val path: String, val size: Long)
