/*
 * Static facade that forwards log calls to a single settable LogCallback held in the companion
 * object. Every level method looks the callback up on each call and does nothing while it is null,
 * so messages sent before setCallback are dropped rather than queued. The get/set pairs are
 * aliases over the same field. Flow helpers prefix messages with a flow name and step number, and
 * logInChunks splits long text across several calls to a caller-supplied log function.
 */
package app.di.analysis

class Logger {
    companion object {

        /**
         * Shared by all callers; replacing it redirects every later message, and setting null
         * silences logging.
         */
        private var logger: LogCallback? = null
        fun getLogger(): LogCallback?  = this.logger

        fun setLogger(callback: LogCallback?) {
            this.logger = callback
        }

        fun getCallback(): LogCallback? = getLogger()

        fun setCallback(logCallback: LogCallback?) = setLogger(logCallback)

        fun logDebug(tag: String, message: String) = logDebugWithThrowable(tag, message)

        fun logDebugWithThrowable(tag: String, message: String, t: Throwable? = null) {
            getCallback()?.onDebug(tag, message, t)
        }

        fun logError(tag: String, message: String) = logErrorWithThrowable(tag, message)

        fun logErrorWithThrowable(tag: String, message: String, t: Throwable? = null) {
            getCallback()?.onError(tag, message, t)
        }

        /**
         * Goes to onError whatever the step's outcome; a null message is rendered as the text
         * "null" by the string template, e.g. "Login:: Step #2:: null".
         */
        fun logFlowStep(tag: String, flowName: String, stepNumber: Int, message: String? = null, error: Throwable? = null) {
            getCallback()?.onError(tag, "$flowName:: Step #$stepNumber:: $message", error)
        }

        fun logInfo(tag: String, message: String) = logInfoWithThrowable(tag, message)

        fun logInfoWithThrowable(tag: String, message: String, t: Throwable? = null) {
            getCallback()?.onInfo(tag, message, t)
        }

        fun logFlowInfoStep(tag: String, flowName: String, stepNumber: Int, message: String) {
            getCallback()?.onInfo(tag, "$flowName:: Step #$stepNumber:: $message", null)
        }

        fun logWarning(tag: String, message: String) = logWarningWithThrowable(tag, message)

        fun logWarningWithThrowable(tag: String, message: String, t: Throwable? = null) {
            getCallback()?.onWarning(tag, message, t)
        }

        // splits messages longer than 4000 chars into numbered parts; the throwable goes with the last part
        fun logInChunks(
                tag: String,
                message: String,
                t: Throwable? = null,
                logFunction: (tag: String, message: String, t: Throwable?) -> Unit
        ) {
            // A message of exactly 4000 characters is still sent whole, with its throwable.
            if (message.length <= 4000) {
                logFunction(tag, message, t)
            } else {
                // Ceiling division: 8001 characters gives (8001 + 3999) / 4000 = 3 parts of 4000,
                // 4000 and 1, with tags "tag↩ (1/3)" to "tag↩ (3/3)".
                val chunkCount = (message.length + 3999) / 4000
                message.chunked(4000).forEachIndexed { i, chunk ->
                    logFunction("$tag↩ (${i + 1}/$chunkCount)", chunk, if (i == chunkCount - 1) t else null)
                }
            }
        }
    }
}
