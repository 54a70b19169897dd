package app.network

/**
 * Holds a downloaded file's string together with its lastModifiedTime. No unit is checked.
 */
class DownloadedFileInfo(val lastModifiedTime: Long, val downloadedFile: String)
