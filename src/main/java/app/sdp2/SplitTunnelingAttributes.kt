package app.sdp2

import hm.c_2

/**
 * Each list may be null, which differs from empty; only exclusionMode is required.
 */
data class SplitTunnelingAttributes(
    @c_2("fqdn") val fqdns: List<String>?,
    @c_2("fqdnSharedObjects") val fqdnSharedObjects: List<String>?,
    @c_2("cidr") val cidr: List<String>?,
    @c_2("cidrSharedObjects") val cidrSharedObjects: List<String>?,
    @c_2("addressObjectIds") val addressObjectIds: List<String>?,
    @c_2("exclusionMode") val exclusionMode: Boolean,
)
