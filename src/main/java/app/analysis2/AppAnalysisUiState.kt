/*
 * Screen state: it starts loading, scrolled to the top, with no rows.
 */
package app.analysis2

data class AppAnalysisUiState(
    val isLoading: Boolean = true,
    val scrollIndex: Int = 0,
    val items: List<AppAnalysisRow> = emptyList()
)
