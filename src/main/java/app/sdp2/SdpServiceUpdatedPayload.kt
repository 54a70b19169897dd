/*
 * Holds a service update from JSON: network id, state, connection, service type and reason code.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

/**
 * Only state is a var, so it can change after parsing; stateReasonCode defaults to null, not 0.
 */
data class SdpServiceUpdatedPayload(
    @SerializedName("networkId") val networkId: String? = null,
    @SerializedName("state") var state: Int = 0,
    @SerializedName("serviceConnection") val serviceConnection: ServiceConnection? = null,
    @SerializedName("serviceType") val serviceType: String? = null,
    @SerializedName("stateReasonCode") val stateReasonCode: Int? = null
)
