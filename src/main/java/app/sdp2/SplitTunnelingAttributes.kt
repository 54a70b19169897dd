/*
 * Lists hostnames, CIDR ranges, shared objects and address object ids for split tunnelling; every
 * list may be null, but exclusionMode is a required flag.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class SplitTunnelingAttributes(
    @SerializedName("fqdn") val fqdns: List<String>?,
    @SerializedName("fqdnSharedObjects") val fqdnSharedObjects: List<String>?,
    @SerializedName("cidr") val cidr: List<String>?,
    @SerializedName("cidrSharedObjects") val cidrSharedObjects: List<String>?,
    @SerializedName("addressObjectIds") val addressObjectIds: List<String>?,
    @SerializedName("exclusionMode") val exclusionMode: Boolean,
)
