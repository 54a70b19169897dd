package events

import com.google.gson.annotations.SerializedName

/**
 * The body of a security event report to the gateway: the event's type and its data, itself a
 * JSON string.
 */
data class EventPayload(
    @SerializedName("event_type") val eventType: String,
    @SerializedName("event_data") val eventData: String
)
