package factories

import android.content.Context
import android.util.Log
import app.log.LogCategory
import app.logging2.Logger
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes the app's log lines to rotating files in the log folder that problem reports collect:
 * the shared logger's lines (LOGS) to the second rotator, the private access SDK's (P81) to the
 * third, and all others to the first.
 */
class FileLogger(
    context: Context,
    private val appLog: LogFileRotator,
    private val sharedLog: LogFileRotator,
    private val saseLog: LogFileRotator,
) : Logger.Listener {

    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    @Synchronized
    override fun onLog(level: Int, tag: LogCategory, message: String, throwable: Throwable?) {
        val rotator = when (tag) {
            LogCategory.LOGS -> sharedLog
            LogCategory.P81 -> saseLog
            else -> appLog
        }
        val line = StringBuilder()
            .append(timeFormat.format(Date())).append(' ')
            .append(LEVELS[level] ?: '?').append('/').append(tag.code).append(": ").append(message).append('\n')
        if (throwable != null) {
            line.append(Log.getStackTraceString(throwable)).append('\n')
        }
        try {
            rotator.rotateFiles()
            val file = rotator.getCurrentFile()
            file.parentFile?.mkdirs()
            file.appendText(line.toString())
        } catch (e: IOException) {
            // A line that can't be written is dropped; logging it here would recurse.
        }
    }

    private companion object {
        val LEVELS = mapOf(Log.VERBOSE to 'V', Log.DEBUG to 'D', Log.INFO to 'I', Log.WARN to 'W', Log.ERROR to 'E')
    }
}
