/*
 * Pairs the issued certificate with the registered device record in one Gson payload.
 */
package app.auth.dto

import com.google.gson.annotations.SerializedName

data class SdpDeviceRegisterDto(
    @field:SerializedName("certificate")
    val certificate: SdpDeviceCertificateDto? = null,
    @field:SerializedName("device")
    val device: SdpDeviceDto? = null,
)
