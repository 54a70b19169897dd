/*
 * Holds the gateway upload server, URL scheme and hashed device id, built from JSON or from a
 * registration response; it counts as registered once both the server and the id are set.
 */
package com.obvoza.configuration

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.obvoza.registration.model.RegistrationResponse

@Keep
data class GwSettings(
    @SerializedName("uploadServer") val uploadServer: String? = null,
    @SerializedName("http") val http: String? = DEFAULT_SCHEME,
    @SerializedName("_hashedDeviceId")
    val hashedDeviceId: String? = null
) {

    constructor(response: RegistrationResponse) : this(
        response.uploadServer,
        response.http,
        response.hashedDeviceId
    )

    fun getScheme(): String {
        // A null http, which either constructor can produce, falls back to "https".
        return http ?: DEFAULT_SCHEME
    }

    fun isRegistered(): Boolean {
        return uploadServer != null && hashedDeviceId != null
    }

    override fun toString(): String {
        // Prints only whether hashedDeviceId is set, never its value.
        return "GwSettings(uploadServer=$uploadServer, http=$http, hashedDeviceId=" +
                "${if(hashedDeviceId==null)"null" else "<redacted>"})"
    }

    companion object {
        const val DEFAULT_SCHEME = "https"
    }

    fun withUploadServer(uploadServer: String): GwSettings {
        return this.copy(uploadServer=uploadServer)
    }
}
