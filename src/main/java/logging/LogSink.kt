package logging

/**
 * Where [Logger] sends its lines once a delegate is set: tagged lines at five levels, each with
 * an optional throwable.
 */
interface LogSink {
    fun verbose(tag: String, message: String, throwable: Throwable?)

    fun debug(tag: String, message: String, throwable: Throwable?)

    fun info(tag: String, message: String, throwable: Throwable?)

    fun warn(tag: String, message: String, throwable: Throwable?)

    fun error(tag: String, message: String, throwable: Throwable?)
}
