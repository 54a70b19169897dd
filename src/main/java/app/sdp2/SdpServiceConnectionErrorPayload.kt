/*
 * Holds an error from JSON as a numeric messageCode, default 0, and an optional message.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class SdpServiceConnectionErrorPayload(
    @SerializedName("messageCode") val messageCode: Int = 0,
    @SerializedName("message") val message: String? = null
)
