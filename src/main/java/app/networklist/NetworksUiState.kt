/*
 * Holds the network list screen state; the defaults give a loading, unfiltered, empty list.
 */
package app.networklist

data class NetworksUiState(
    val status: NetworksLoadState = NetworksLoadState.LOADING,
    val query: String = "",
    val items: List<NetworkListItem> = emptyList()
)
