/*
 * Lists the history periods, each carrying a lambda that builds its label from a Context when the
 * label is shown. HistoryListViewModel maps every value to a time window.
 */
package app.history

import android.content.Context
import app.resources2.StringResourceIds

enum class HistoryPeriod(
    val title : (Context) -> String,
) {
    LAST_WEEK(
        title = { it.getString(StringResourceIds.history_last_x_days, "7")}
   ),
    LAST_MONTH(
        title = { it.getString(StringResourceIds.history_last_x_days, "30") }
   ),
    LAST_3_MONTHS(
        title = { it.getString(StringResourceIds.history_last_3_months) }
   ),
    LAST_YEAR(
        title = { it.getString(StringResourceIds.history_last_year) }
   ),
    /**
     * The only entry passing a negative offset and an extra label string to formatDayTitle.
     */
    WEEK_AGO(
        title = { formatDayTitle(-7, it.getString(StringResourceIds.history_today)) }
   ),
    TWO_WEEKS_AGO(
        title = { formatDayTitle(14) }
   ),
    THREE_WEEKS_AGO(
        title = { formatDayTitle(21) },
   ),
    A_MONTH_AGO(
        title = { formatDayTitle(28) },
   ),
}
