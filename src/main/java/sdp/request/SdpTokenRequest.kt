package sdp.request

import hm.c_2

/**
 * The defaulted grantType comes first, so passing only masterToken requires a named argument.
 */
data class SdpTokenRequest(
    @c_2("grantType") val grantType: String = "master_token",
    @c_2("masterToken") val masterToken: String
)
