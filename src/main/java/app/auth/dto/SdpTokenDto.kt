package app.auth.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so keys missing from the JSON stay null and callers
 * must check each token and expiry before use.
 */
data class SdpTokenDto (
    @SerializedName("accessToken")       val accessToken:       String? = null,
    @SerializedName("accessTokenExpire") val accessTokenExpire: Long?   = null,
    @SerializedName("refreshToken")      val refreshToken:      String? = null,
    @SerializedName("refreshTokenExpire")val refreshTokenExpire: Long?  = null,
    @SerializedName("tcpToken")          val tcpToken:          String? = null,
    @SerializedName("tcpTokenExpire")    val tcpTokenExpire:    Long?   = null,
    @SerializedName("tenantId")          val tenantId:          String? = null,
    @SerializedName("sessionId")         val sessionId:         String? = null,
    @SerializedName("tokenType")         val tokenType:         String? = null
)
