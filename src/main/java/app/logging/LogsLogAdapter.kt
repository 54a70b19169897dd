/*
 * Implements LogSink by sending every call to the matching top-level logging function under the
 * LOGS category. The sink's string tag is folded into the message text, since the target functions
 * take a category rather than a tag.
 */
package app.logging

import app.log.LogCategory
import logging.LogSink

class LogsLogAdapter : LogSink {

    override fun verbose(tag: String, message: String, throwable: Throwable?) {
        verbose(LogCategory.LOGS, message.formatMessage(tag), throwable)
    }

    override fun debug(tag: String, message: String, throwable: Throwable?) {
        debug(LogCategory.LOGS, message.formatMessage(tag), throwable)
    }

    override fun info(tag: String, message: String, throwable: Throwable?) {
        info(LogCategory.LOGS, message.formatMessage(tag), throwable)
    }

    override fun warn(tag: String, message: String, throwable: Throwable?) {
        warning(LogCategory.LOGS, message.formatMessage(tag), throwable)
    }

    override fun error(tag: String, message: String, throwable: Throwable?) {
        error(LogCategory.LOGS, message.formatMessage(tag), throwable)
    }

    /**
     * Prefixes the tag, so tag "Net" with message "up" becomes "[Net]: up".
     */
    private fun String.formatMessage(tag: String) = "[$tag]: $this"
}
