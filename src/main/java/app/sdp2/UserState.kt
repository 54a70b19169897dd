/*
 * Holds a user's name, role, email and group list; every field defaults to null, so an empty
 * instance is valid.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class UserState(
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName("memberOfGroups") val memberOfGroups: List<String>? = null,
    @SerializedName("email") val email: String? = null,
)
