/*
 * Logs a throwable without a message, only when error level is enabled.
 */
package app.imageutil

import coil3.util.Logger

fun Logger.logError(tag: String, throwable: Throwable) {
    if (minLevel <= Logger.Level.Error) {
        log(tag, Logger.Level.Error, message = null, throwable)
    }
}
