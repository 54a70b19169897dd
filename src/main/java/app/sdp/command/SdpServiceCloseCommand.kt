/*
 * Gson payload holding a single service id, written and read under the JSON key serviceId.
 */
package app.sdp.command

import com.google.gson.annotations.SerializedName

data class SdpServiceCloseCommand(
    @SerializedName("serviceId") val serviceId: String
)
