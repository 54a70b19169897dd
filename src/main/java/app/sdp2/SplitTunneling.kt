/*
 * Pairs a required enabled flag with optional split-tunnelling attributes.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class SplitTunneling(
    @SerializedName("attributes") val attributes: SplitTunnelingAttributes?,
    @SerializedName("enabled") val enabled: Boolean
)
