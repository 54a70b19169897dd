package analytics.events

/**
 * Event metadata.
 *
 * @property sessionId Session ID
 * @property timestamp Event timestamp
 * @property additionalCustomKeys Additional keys
 */
data class EventMetadata @JvmOverloads constructor(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, String> = emptyMap()
)
