package app.sdp2

import hm.c_2

/**
 * Every field is nullable with a null default, so the class can be built from any subset. The key
 * "_id" is bound to the property id, while every other key matches its property name.
 */
data class ChannelInfo(

	@c_2("supportST")
	val supportST: Boolean? = null,

	@c_2("resourceId")
	val resourceId: String? = null,

	@c_2("appVersion")
	val appVersion: String? = null,

	@c_2("remoteAddressIPV4Long")
	val remoteAddressIPV4Long: Long? = null,

	@c_2("sessionId")
	val sessionId: String? = null,

	@c_2("type")
	val type: String? = null,

	@c_2("deviceId")
	val deviceId: String? = null,

	@c_2("userId")
	val userId: String? = null,

	@c_2("platform")
	val platform: String? = null,

	@c_2("createdAt")
	val createdAt: String? = null,

	@c_2("hostname")
	val hostname: String? = null,

	@c_2("deviceIdentifier")
	val deviceIdentifier: String? = null,

	@c_2("osVersion")
	val osVersion: String? = null,

	@c_2("tenantId")
	val tenantId: String? = null,

	@c_2("remoteAddressIPV4")
	val remoteAddressIPV4: String? = null,

	@c_2("location")
	val location: List<Any>? = null,

	@c_2("_id")
	val id: String? = null,

	@c_2("channelId")
	val channelId: String? = null,

	@c_2("useApplicationKeepalive")
	val useApplicationKeepalive: Boolean? = null,

	@c_2("updatedAt")
	val updatedAt: String? = null
)
