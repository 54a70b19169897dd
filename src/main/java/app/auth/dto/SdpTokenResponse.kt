package app.auth.dto

import com.google.gson.annotations.SerializedName

/**
 * The token payload arrives wrapped under "data", and data is null when that key is absent.
 */
data class SdpTokenResponse(
    @SerializedName("data") val data: SdpTokenDto? = null
)
