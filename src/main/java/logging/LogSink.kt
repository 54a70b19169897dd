package logging

/**
 * Receives tagged log lines at four levels, each with an optional throwable.
 */
interface LogSink {
    fun debug(tag: String, message: String, throwable: Throwable?)

    fun info(tag: String, message: String, throwable: Throwable?)

    fun warn(tag: String, message: String, throwable: Throwable?)

    fun error(tag: String, message: String, throwable: Throwable?)
}
