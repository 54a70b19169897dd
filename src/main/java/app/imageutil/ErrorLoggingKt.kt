package app.imageutil

fun Logger.logError(tag: String, throwable: Throwable) {
    // Logs only when the logger's level is at or below Error; no message is passed.
    if (level <= Logger.Level.Error) {
        log(tag, Logger.Level.Error, message = null, throwable)
    }
}
