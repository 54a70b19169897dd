package app.logging2

import android.util.Log
import app.log.LogCategory

/**
 * Writes the app's categorised log lines to the Android log, tagged with the category's code.
 */
object Logger {
    @JvmStatic
    fun verbose(tag: LogCategory, message: String, throwable: Throwable?) {
        Log.v(tag.code, message, throwable)
    }

    @JvmStatic
    fun debug(tag: LogCategory, message: String, throwable: Throwable?) {
        Log.d(tag.code, message, throwable)
    }

    @JvmStatic
    fun info(tag: LogCategory, message: String, throwable: Throwable?) {
        Log.i(tag.code, message, throwable)
    }

    @JvmStatic
    fun warning(tag: LogCategory, message: String, throwable: Throwable?) {
        Log.w(tag.code, message, throwable)
    }

    @JvmStatic
    fun error(tag: LogCategory, message: String, throwable: Throwable?) {
        Log.e(tag.code, message, throwable)
    }
}
