package entity

/**
 * A row of app_split: one split apk of an installed app, keyed by split_id; base_id is the app
 * the split belongs to.
 */
data class AppSplit(val splitId: String, val baseId: String?, val path: String?, val size: Long)
