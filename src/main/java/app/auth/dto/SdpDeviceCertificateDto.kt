/*
 * Carries a device certificate, its CA and its expiry as Gson-mapped strings, any of which may be
 * null.
 */
package app.auth.dto

import com.google.gson.annotations.SerializedName

data class SdpDeviceCertificateDto(
    @field:SerializedName("crt")
    val crt: String? = null,
    @field:SerializedName("ca")
    val ca: String? = null,
    @field:SerializedName("expires")
    val expires: String? = null,
)
