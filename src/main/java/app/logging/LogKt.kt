/*
 * Top-level logging functions that pass the category, message and optional throwable for each
 * level straight to Logger. Callers need no Logger reference, and because throwable defaults to
 * null they can give only a category and message.
 */
package app.logging

import app.log.LogCategory
import app.logging2.Logger

fun verbose(tag: LogCategory, message: String, throwable: Throwable? = null) {
    Logger.verbose(tag, message, throwable)
}

fun debug(tag: LogCategory, message: String, throwable: Throwable? = null) {
    Logger.debug(tag, message, throwable)
}

fun info(tag: LogCategory, message: String, throwable: Throwable? = null) {
    Logger.info(tag, message, throwable)
}

fun warning(tag: LogCategory, message: String, throwable: Throwable? = null) {
    Logger.warning(tag, message, throwable)
}

fun error(tag: LogCategory, message: String, throwable: Throwable? = null) {
    Logger.error(tag, message, throwable)
}

/** Other names the callers use for the same levels. */
fun logMessage(tag: LogCategory, message: String, throwable: Throwable? = null) = debug(tag, message, throwable)
/**
 * logMessage is debug, logEvent is info, logException is error and warn is warning; each only
 * forwards its arguments.
 */
fun logEvent(tag: LogCategory, message: String, throwable: Throwable? = null) = info(tag, message, throwable)
fun logException(tag: LogCategory, message: String, throwable: Throwable? = null) = error(tag, message, throwable)
fun warn(tag: LogCategory, message: String, throwable: Throwable? = null) = warning(tag, message, throwable)
