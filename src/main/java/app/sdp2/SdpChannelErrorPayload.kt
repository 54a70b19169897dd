/*
 * Carries an error from JSON as message text plus a numeric messageCode.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class SdpChannelErrorPayload(
    @SerializedName("message") val message: String,
    @SerializedName("messageCode") val messageCode: Int
)
