package app.auth.dto

import hm.c_2

/**
 * Every field is nullable with a null default, so an absent value stays null. Property id carries
 * the annotation name "_id"; every other property uses its own name.
 */
data class SdpDeviceDto(
    @field:c_2("deviceIdentifier")
    val deviceIdentifier: String? = null,
    @field:c_2("sessionId")
    val sessionId: String? = null,
    @field:c_2("deviceType")
    val deviceType: String? = null,
    @field:c_2("country")
    val country: String? = null,
    @field:c_2("resourceId")
    val resourceId: String? = null,
    @field:c_2("lastActivityAt")
    val lastActivityAt: String? = null,
    @field:c_2("type")
    val type: String? = null,
    @field:c_2("userId")
    val userId: String? = null,
    @field:c_2("platform")
    val platform: String? = null,
    @field:c_2("hostname")
    val hostname: String? = null,
    @field:c_2("lastLoginAt")
    val lastLoginAt: String? = null,
    @field:c_2("certificateSerial")
    val certificateSerial: String? = null,
    @field:c_2("scope")
    val scope: String? = null,
    @field:c_2("tenantId")
    val tenantId: String? = null,
    @field:c_2("_id")
    val id: String? = null,
    @field:c_2("user")
    val user: UserDto? = null,
    @field:c_2("localeIdentifier")
    val localeIdentifier: String? = null,
    @field:c_2("status")
    val status: String? = null,
)
