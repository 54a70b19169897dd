package logging

/**
 * Where [Logger] sends its lines once a delegate is set: one call per level, with the tag, the
 * message and an optional throwable.
 */
interface LocaleHelper {
    fun verbose(tag: String, message: String, throwable: Throwable?)

    fun debug(tag: String, message: String, throwable: Throwable?)

    fun info(tag: String, message: String, throwable: Throwable?)

    fun error(tag: String, message: String, throwable: Throwable?)
}
