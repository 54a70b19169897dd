package timeutil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats the time between two instants with a date pattern, such as "mm:ss.SSS" for how long a
 * setup took.
 */
object TimeFormatter {
    fun format(startMs: Long, endMs: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(endMs - startMs))
}
