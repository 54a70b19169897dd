/*
 * Builds a date-range title running from a day offset up to today, formatted as day, short month
 * and year in the default locale.
 */
package app.history

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal fun dayTitle(daysAgo: Int, today: String?): String {
    return formatDayTitle(daysAgo, today)
}

/**
 * daysAgo is added to the current date, so -7 gives the date one week back. A non-empty today
 * string replaces the formatted current date after " - ".
 */
internal fun formatDayTitle(daysAgo: Int, today: String? = null): String {
    val sdf = SimpleDateFormat("d MMM yyyy", Locale.getDefault())
    val calendar = Calendar.getInstance()
    val currentDate = calendar.time
    calendar.add(Calendar.DAY_OF_YEAR, daysAgo)
    val date = calendar.time
    return if (today.isNullOrEmpty()) {
        sdf.format(date) + " - " + sdf.format(currentDate)
    } else {
        sdf.format(date) + " - " + today
    }
}
