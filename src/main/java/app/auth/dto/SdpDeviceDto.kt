/*
 * Describes one registered device as parsed by Gson: identity, session, platform, tenant, activity
 * times, certificate serial and owning user. Every field defaults to null, so a missing JSON key
 * leaves its property null instead of failing the parse.
 */
package app.auth.dto

import com.google.gson.annotations.SerializedName

/**
 * The JSON key _id maps to id, and every other property uses its own name as its key; timestamps
 * stay as unparsed strings.
 */
data class SdpDeviceDto(
    @field:SerializedName("deviceIdentifier")
    val deviceIdentifier: String? = null,
    @field:SerializedName("sessionId")
    val sessionId: String? = null,
    @field:SerializedName("deviceType")
    val deviceType: String? = null,
    @field:SerializedName("country")
    val country: String? = null,
    @field:SerializedName("resourceId")
    val resourceId: String? = null,
    @field:SerializedName("lastActivityAt")
    val lastActivityAt: String? = null,
    @field:SerializedName("type")
    val type: String? = null,
    @field:SerializedName("userId")
    val userId: String? = null,
    @field:SerializedName("platform")
    val platform: String? = null,
    @field:SerializedName("hostname")
    val hostname: String? = null,
    @field:SerializedName("lastLoginAt")
    val lastLoginAt: String? = null,
    @field:SerializedName("certificateSerial")
    val certificateSerial: String? = null,
    @field:SerializedName("scope")
    val scope: String? = null,
    @field:SerializedName("tenantId")
    val tenantId: String? = null,
    @field:SerializedName("_id")
    val id: String? = null,
    @field:SerializedName("user")
    val user: UserDto? = null,
    @field:SerializedName("localeIdentifier")
    val localeIdentifier: String? = null,
    @field:SerializedName("status")
    val status: String? = null,
)
