/*
 * Gson model pairing an optional country code with an optional region name.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class GatewayRegion(

	@SerializedName("countryCode")
	val countryCode: String? = null,

	@SerializedName("name")
	val name: String? = null
)
