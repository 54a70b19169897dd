package eventcenter

/**
 * Represents a single event center item.
 *
 * This data class encapsulates all information required to display an event item
 * in the Event Center, including title, subtitle and other relevant metadata.
 */
data class EventCenterItem(
    val threatId: String,
    val color: Int,
    val threatClassification: String,
    val title: String,
    val subTitle: String,
    val description: TextDescription,
    val icon: IconSource,
    val mainActionButton: ThreatCardAction,
    val secondActionButton: ThreatCardAction? = null,
    val showIgnoreProgress: Boolean = false,
    val isAtoButton: Boolean = false,
) {
    /**
     * Always targets this item's threatId, regardless of which action buttons were configured.
     */
    fun createThreatAction(): ThreatCardAction = OpenDetailsThreat(threatId)
}
