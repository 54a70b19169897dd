package app.auth.dto

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so a user missing any key still parses and a null Boolean means
 * absent rather than false.
 */
data class UserDto (
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("emailVerified") val emailVerified: Boolean? = null,
    @SerializedName("initials") val initials: String? = null,
    @SerializedName("initialsColor") val initialsColor: String? = null,
    @SerializedName("fullName") val fullName: String? = null,
    @SerializedName("_id") val id: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("terminated") val terminated: Boolean? = null
)
