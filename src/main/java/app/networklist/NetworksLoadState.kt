package app.networklist

/** What the networks screen shows: a spinner, the unavailable notice, no match, or the list. */
enum class NetworksLoadState {
    LOADING,
    NOT_AVAILABLE,
    EMPTY_SEARCH,
    HAS_RESULTS,
}
