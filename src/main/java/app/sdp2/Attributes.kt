package app.sdp2

import hm.c_2

/**
 * Each section defaults to null, so any may be absent.
 */
data class Attributes(

	@c_2("customDNS")
	val customDNS: CustomDns? = null,

	@c_2("splitTunneling")
	val splitTunneling: SplitTunneling? = null,

	@c_2("dnsFiltering")
	val dnsFiltering: DnsFiltering? = null
)
