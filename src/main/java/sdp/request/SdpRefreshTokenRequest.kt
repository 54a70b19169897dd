/*
 * Gson request body carrying one required refresh token under the JSON key "refreshToken".
 */
package sdp.request

import com.google.gson.annotations.SerializedName

data class SdpRefreshTokenRequest(
    @SerializedName("refreshToken") val refreshToken: String
)
