package sdp.request

import hm.c_2

/**
 * This wraps one refresh token. There is no default, so every caller must supply one.
 */
data class SdpRefreshTokenRequest(
    @c_2("refreshToken") val refreshToken: String
)
