package app.sdp2

import hm.c_2

/**
 * All fields default to null; a null memberOfGroups differs from an empty list.
 */
data class UserState(
    @c_2("firstName") val firstName: String? = null,
    @c_2("lastName") val lastName: String? = null,
    @c_2("role") val role: String? = null,
    @c_2("memberOfGroups") val memberOfGroups: List<String>? = null,
    @c_2("email") val email: String? = null,
)
