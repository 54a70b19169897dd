/*
 * Holds the history screen's state. It starts in loading, with no filters and no items.
 */
package app.history

data class HistoryListState(
    val loading: Boolean = true,
    val selectedFilters: List<FilterOption> = emptyList(),
    val filteredItems: List<HistoryListItemsByDay> = emptyList()

)
