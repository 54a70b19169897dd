package eventcenter

/**
 * Represents a tab configuration for the Event Center screen.
 *
 * This data class encapsulates the configuration needed to display a tab,
 * including its title and the items it shows.
 */
data class EventCenterTab(
    val title: String,
    val items: List<EventCenterItem>,
)
