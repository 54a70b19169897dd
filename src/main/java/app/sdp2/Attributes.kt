/*
 * Groups three optional nested settings objects that Gson decodes from JSON, and each one stays
 * null when it is absent.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class Attributes(

	@SerializedName("customDNS")
	val customDNS: CustomDns? = null,

	@SerializedName("splitTunneling")
	val splitTunneling: SplitTunneling? = null,

	@SerializedName("dnsFiltering")
	val dnsFiltering: DnsFiltering? = null
)
