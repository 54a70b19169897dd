package app.auth.dto

import hm.c_2

/**
 * Both parts may be null, so callers must check each separately.
 */
data class SdpDeviceRegisterDto(
    @field:c_2("certificate")
    val certificate: SdpDeviceCertificateDto? = null,
    @field:c_2("device")
    val device: SdpDeviceDto? = null,
)
