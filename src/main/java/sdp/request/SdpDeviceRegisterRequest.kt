/*
 * Gson request body with one required string serialized under the key "csrBase64".
 */
package sdp.request

import com.google.gson.annotations.SerializedName

data class SdpDeviceRegisterRequest(
    @SerializedName("csrBase64") val csrBase64: String
)
