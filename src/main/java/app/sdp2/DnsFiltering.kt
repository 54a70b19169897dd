/*
 * Holds a single mutable flag read from `enabled`, which is false unless the JSON sets it.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class DnsFiltering(

	@SerializedName("enabled")
	var enabled: Boolean = false
)
