/*
 * Gson model for a list of suffix strings and an untyped list of servers, both nullable.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class CustomDnsAttributes(

	@SerializedName("suffixes")
	val suffixes: List<String>? = null,

	@SerializedName("servers")
	val servers: List<Any>? = null
)
