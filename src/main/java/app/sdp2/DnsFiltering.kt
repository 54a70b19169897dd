package app.sdp2

import hm.c_2

/**
 * enabled defaults to false when no value is given.
 */
data class DnsFiltering(

	@c_2("enabled")
	var enabled: Boolean = false
)
