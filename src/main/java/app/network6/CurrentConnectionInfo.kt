/*
 * Gson-mapped connection details: region name, region country code and client internal IP, each an
 * empty string when absent.
 */
package app.network6

import com.google.gson.annotations.SerializedName

data class CurrentConnectionInfo(
    @SerializedName("regionName") val regionName: String = "",
    @SerializedName("regionCountryCode") val regionCountryCode: String = "",
    @SerializedName("clientInternalIP") val clientInternalIP: String = ""
)
