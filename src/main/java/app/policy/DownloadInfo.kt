package app.policy

/**
 * One downloaded file that threat emulation checks: where it came from and lies, how far its
 * download got, and the verdict on it.
 */
data class DownloadInfo(
    var id: String? = null,
    var url: String? = null,
    var fileName: String = "",
    var filePath: String = "",
    var localPath: String = "",
    var contentType: String = "",
    var time: Long = 0,
    var status: DownloadStatus = DownloadStatus.added,
    var result: ThreatResult = ThreatResult.not_ready,
) {
    /** The download's progress; the states before ready are unfinished ones. */
    enum class DownloadStatus { added, in_progress, failed, ready }

    /** The verdict on the file; not_ready until the check is done. */
    enum class ThreatResult { not_ready, allowed, too_big, whitelisted, blocked }
}
