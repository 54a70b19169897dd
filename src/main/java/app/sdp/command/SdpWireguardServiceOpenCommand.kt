/*
 * Gson payload with a required client public key, plus a network id and an access type that both
 * default to null.
 */
package app.sdp.command

import com.google.gson.annotations.SerializedName

data class SdpWireguardServiceOpenCommand(
    @SerializedName("networkId") val networkId: String? = null,
    @SerializedName("clientPublicKey") val clientPublicKey: String,
    @SerializedName("accessType") var accessType: Int? = null
)
