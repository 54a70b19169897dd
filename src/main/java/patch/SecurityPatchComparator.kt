package patch

import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The clock the app's date checks read: the current UTC time, the whole days elapsed since a date
 * (the security patch level against its allowed age) and a stored time as display text.
 */
class SecurityPatchComparator {

    fun currentTime(): Long = System.currentTimeMillis()

    /** Whole days from [date] to now; a date ahead of now gives a negative count. */
    fun elapsedSince(date: Date): Long = TimeUnit.MILLISECONDS.toDays(currentTime() - date.time)

    companion object {
        /** A time of 0 or less was never set and reads as [fallback]. */
        @JvmStatic
        fun dateTimeToString(timeMillis: Long, fallback: String): String =
            if (timeMillis <= 0) fallback
            else DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(timeMillis))
    }
}
