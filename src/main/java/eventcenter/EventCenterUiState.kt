/*
 * Screen state for two event tabs, which one is selected, and a dialog flag.
 */
package eventcenter

data class EventCenterUiState(
    val selected: ToggleState,
    val tabCurrent: EventCenterTab,
    val tabIgnored: EventCenterTab,
    val showVpnProfileDialog: Boolean = false,
) {
    /**
     * Any toggle other than CURRENT shows the ignored tab's items.
     */
    val visibleItems: List<EventCenterItem>
        get() = if (selected == ToggleState.CURRENT) tabCurrent.items else tabIgnored.items

    val tabs: List<EventCenterTab>
        get() = listOf(tabCurrent, tabIgnored)
}
