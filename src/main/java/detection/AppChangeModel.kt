package detection

/**
 * A row of scanned_files: an apk file's key (its sha-256) and the app id it was scanned as;
 * recordId is the row id, null until the row is stored.
 */
data class AppChangeModel(val recordId: Long?, val appKey: String?, val appId: String?) {
    constructor(appKey: String?, appId: String?) : this(null, appKey, appId)

    /** The value remembered for the key: the app id (ApkScanner reads it so). */
    val value: String? get() = appId
}
