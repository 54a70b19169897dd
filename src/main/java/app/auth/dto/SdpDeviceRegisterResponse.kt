package app.auth.dto

import hm.c_2

/**
 * The payload sits under data, which may be null when absent.
 */
data class SdpDeviceRegisterResponse(
    @field:c_2("data")
    val data: SdpDeviceRegisterDto? = null,
)
