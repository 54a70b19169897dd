package app.sdp2

import hm.c_2

/**
 * enabled defaults to false rather than null. Both fields are var.
 */
data class CustomDns(

	@c_2("attributes")
	var attributes: CustomDnsAttributes? = null,

	@c_2("enabled")
	var enabled: Boolean = false
)
