/*
 * Holds one channel record decoded by Gson, with each property mapped to the JSON key named in its
 * SerializedName annotation, so `_id` is read into `id`. All twenty properties are nullable and
 * default to null, so the class can be built with no arguments and a missing key leaves its
 * property null. The IPv4 address appears twice, once as text and once as a Long, and location is
 * an untyped list.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class ChannelInfo(

	@SerializedName("supportST")
	val supportST: Boolean? = null,

	@SerializedName("resourceId")
	val resourceId: String? = null,

	@SerializedName("appVersion")
	val appVersion: String? = null,

	@SerializedName("remoteAddressIPV4Long")
	val remoteAddressIPV4Long: Long? = null,

	@SerializedName("sessionId")
	val sessionId: String? = null,

	@SerializedName("type")
	val type: String? = null,

	@SerializedName("deviceId")
	val deviceId: String? = null,

	@SerializedName("userId")
	val userId: String? = null,

	@SerializedName("platform")
	val platform: String? = null,

	@SerializedName("createdAt")
	val createdAt: String? = null,

	@SerializedName("hostname")
	val hostname: String? = null,

	@SerializedName("deviceIdentifier")
	val deviceIdentifier: String? = null,

	@SerializedName("osVersion")
	val osVersion: String? = null,

	@SerializedName("tenantId")
	val tenantId: String? = null,

	@SerializedName("remoteAddressIPV4")
	val remoteAddressIPV4: String? = null,

	@SerializedName("location")
	val location: List<Any>? = null,

	@SerializedName("_id")
	val id: String? = null,

	@SerializedName("channelId")
	val channelId: String? = null,

	@SerializedName("useApplicationKeepalive")
	val useApplicationKeepalive: Boolean? = null,

	@SerializedName("updatedAt")
	val updatedAt: String? = null
)
