package app.auth.dto

import hm.c_2

/**
 * Certificate, CA and expiry stay raw strings; nothing is parsed here.
 */
data class SdpDeviceCertificateDto(
    @field:c_2("crt")
    val crt: String? = null,
    @field:c_2("ca")
    val ca: String? = null,
    @field:c_2("expires")
    val expires: String? = null,
)
