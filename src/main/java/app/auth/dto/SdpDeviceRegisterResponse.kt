/*
 * Wraps the device registration payload under the JSON key data.
 */
package app.auth.dto

import com.google.gson.annotations.SerializedName

data class SdpDeviceRegisterResponse(
    @field:SerializedName("data")
    val data: SdpDeviceRegisterDto? = null,
)
