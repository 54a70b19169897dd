package app.sdp2

import hm.c_2

/**
 * Both keys default to null, so check for absence before use.
 */
data class SessionSecret(
    @c_2("secretKey") val secretKey: String? = null,
    @c_2("accessKey") val accessKey: String? = null,
)
