package app.network

/**
 * Holds a downloaded file's string together with its lastModifiedTime. No unit is checked.
 */
class DownloadedFileInfo(fileLastModifiedTime: Long, fileContent: String?) {
    val lastModifiedTime = fileLastModifiedTime
    // Null when the file was not downloaded because it had not changed.
    val downloadedFile = fileContent
}
