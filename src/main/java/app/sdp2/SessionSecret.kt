/*
 * Holds a session's secret key and access key, both optional strings.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class SessionSecret(
    @SerializedName("secretKey") val secretKey: String? = null,
    @SerializedName("accessKey") val accessKey: String? = null,
)
