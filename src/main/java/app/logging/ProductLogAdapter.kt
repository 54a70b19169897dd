/*
 * Adapts LogCallback to the top-level logging functions under the P81 category, prefixing each
 * message as "[tag]: message". onDebug maps to the verbose level, and exceptions are passed
 * through unchanged.
 */
package app.logging

import app.di.analysis.LogCallback
import app.log.LogCategory

class ProductLogAdapter : LogCallback {

    override fun onDebug(tag: String, message: String, exception: Throwable?) {
        verbose(LogCategory.P81, message.formatMessage(tag), exception)
    }

    override fun onInfo(tag: String, message: String, exception: Throwable?) {
        info(LogCategory.P81, message.formatMessage(tag), exception)
    }

    override fun onError(tag: String, message: String, exception: Throwable?) {
        error(LogCategory.P81, message.formatMessage(tag), exception)
    }

    override fun onWarning(tag: String, message: String, exception: Throwable?) {
        error(LogCategory.P81, message.formatMessage(tag), exception)
    }

    private fun String.formatMessage(tag: String) = "[$tag]: $this"
}
