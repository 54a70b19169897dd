package app.logging2

import android.util.Log
import app.log.LogCategory
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Writes the app's categorised log lines to the Android log, tagged with the category's code, and
 * hands each line to the listeners the app adds (the file logger).
 */
object Logger {

    /** Receives every line with its android.util.Log level. */
    fun interface Listener {
        fun onLog(level: Int, tag: LogCategory, message: String, throwable: Throwable?)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    @JvmStatic
    fun addListeners(vararg added: Listener) {
        listeners.addAll(added)
    }

    /** Stops handing lines to the listeners (no file logs on a rooted device). */
    @JvmStatic
    fun disable() {
        listeners.clear()
    }

    @JvmStatic
    fun verbose(tag: LogCategory, message: String, throwable: Throwable?) {
        Log.v(tag.code, message, throwable)
        dispatch(Log.VERBOSE, tag, message, throwable)
    }

    @JvmStatic
    fun debug(tag: LogCategory, message: String, throwable: Throwable?) {
        Log.d(tag.code, message, throwable)
        dispatch(Log.DEBUG, tag, message, throwable)
    }

    @JvmStatic
    fun info(tag: LogCategory, message: String, throwable: Throwable?) {
        Log.i(tag.code, message, throwable)
        dispatch(Log.INFO, tag, message, throwable)
    }

    @JvmStatic
    fun warning(tag: LogCategory, message: String, throwable: Throwable?) {
        Log.w(tag.code, message, throwable)
        dispatch(Log.WARN, tag, message, throwable)
    }

    @JvmStatic
    fun error(tag: LogCategory, message: String, throwable: Throwable?) {
        Log.e(tag.code, message, throwable)
        dispatch(Log.ERROR, tag, message, throwable)
    }

    private fun dispatch(level: Int, tag: LogCategory, message: String, throwable: Throwable?) {
        for (listener in listeners) {
            listener.onLog(level, tag, message, throwable)
        }
    }
}
