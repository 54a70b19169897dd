package sdp.request

import hm.c_2

/**
 * The CSR is carried as a String, so callers must Base64-encode it before construction.
 */
data class SdpDeviceRegisterRequest(
    @c_2("csrBase64") val csrBase64: String
)
