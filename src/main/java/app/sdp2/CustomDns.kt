/*
 * Mutable Gson model in which enabled defaults to false and attributes to null.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class CustomDns(

	@SerializedName("attributes")
	var attributes: CustomDnsAttributes? = null,

	@SerializedName("enabled")
	var enabled: Boolean = false
)
