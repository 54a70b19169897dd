/*
 * Single snapshot of the network screen: a loader flag, two optional string-pair headers, counters
 * typed by NetworkAction, and the list of network rows.
 */
package app.network4

import components.HmCategoryCounterData

/**
 * Defaults give the initial state: loader shown, headers and active-events counter null, other
 * counters built with their no-argument constructor, no rows.
 */
data class MyNetworkUiState(
    val showLoader: Boolean = true,
    val connectedHeader: Pair<String, String>? = null,
    val networksScannedCounter: HmCategoryCounterData<NetworkAction> = HmCategoryCounterData(),
    val attacksDetectedCounter: HmCategoryCounterData<NetworkAction> = HmCategoryCounterData(),
    val onpStatusHeader: Pair<String, String>? = null,
    val urlScannedCounter: HmCategoryCounterData<NetworkAction> = HmCategoryCounterData(),
    val urlBlockedCounter: HmCategoryCounterData<NetworkAction> = HmCategoryCounterData(),
    val activeEventsCounter: HmCategoryCounterData<NetworkAction>? = null,
    val networkItems: List<MyNetworkItem> = emptyList()
)
