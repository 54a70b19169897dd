package app.sdp2

import hm.c_2

/**
 * Both lists default to null. servers holds elements of any type.
 */
data class CustomDnsAttributes(

	@c_2("suffixes")
	val suffixes: List<String>? = null,

	@c_2("servers")
	val servers: List<Any>? = null
)
