package app.sdp2

import hm.c_2

/**
 * Both fields default to null, so either may be absent.
 */
data class GatewayRegion(

	@c_2("countryCode")
	val countryCode: String? = null,

	@c_2("name")
	val name: String? = null
)
