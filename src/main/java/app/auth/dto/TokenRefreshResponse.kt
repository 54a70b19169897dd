package app.auth.dto

import com.google.gson.annotations.SerializedName

data class TokenRefreshResponse(
    @SerializedName("accessToken") val accessToken: String
)
