/*
 * Gson request body pairing a required master token with a grant type that defaults to
 * "master_token".
 */
package sdp.request

import com.google.gson.annotations.SerializedName

data class SdpTokenRequest(
    @SerializedName("grantType") val grantType: String = "master_token",
    @SerializedName("masterToken") val masterToken: String
)
