/*
 * Holds a status update read from JSON: two numeric codes and four optional nested objects.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

/**
 * The key channelState fills channelInfo; the Ints default to 0 and the objects to null.
 */
data class SdpChannelStatusUpdatedPayload(
    @SerializedName("channelState") val channelInfo: ChannelInfo? = null,
    @SerializedName("state") val state: Int = 0,
    @SerializedName("sessionSecret") val sessionSecret: SessionSecret? = null,
    @SerializedName("stateReasonCode") val stateReasonCode: Int = 0,
    @SerializedName("accountState") val accountState: AccountState? = null,
    @SerializedName("userState") val userState: UserState? = null
)
