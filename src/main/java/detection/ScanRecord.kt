package detection

/**
 * A row of certificates: the public-key sha-256 of a white-listed certificate; id is the row id,
 * null until stored.
 */
class ScanRecord(val value: String?) {
    var id: Long? = null
}
