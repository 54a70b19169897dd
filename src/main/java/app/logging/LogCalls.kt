package app.logging

import app.log.LogCategory
import app.logging2.Logger

/**
 * The short logging calls the app's Kotlin code makes: each forwards to [Logger] at its level.
 * A plain [log] writes at debug level; logWarn and logWarning are the same call.
 */
fun log(category: LogCategory, message: String, throwable: Throwable? = null) =
    Logger.debug(category, message, throwable)

fun logVerbose(category: LogCategory, message: String, throwable: Throwable? = null) =
    Logger.verbose(category, message, throwable)

fun logDebug(category: LogCategory, message: String, throwable: Throwable? = null) =
    Logger.debug(category, message, throwable)

fun logInfo(category: LogCategory, message: String, throwable: Throwable? = null) =
    Logger.info(category, message, throwable)

fun logWarning(category: LogCategory, message: String, throwable: Throwable? = null) =
    Logger.warning(category, message, throwable)

fun logWarn(category: LogCategory, message: String, throwable: Throwable? = null) =
    logWarning(category, message, throwable)

fun logError(category: LogCategory, message: String, throwable: Throwable? = null) =
    Logger.error(category, message, throwable)
