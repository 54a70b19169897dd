/*
 * Holds the history rows shown under one day's title.
 */
package app.history

data class HistoryListItemsByDay(val title: String, val items: List<HistoryRow.Content>)
