package com.obvoza.common.utils.analytics

import androidx.annotation.Keep
import hm.c_2

/**
 * Every field defaults to an empty string, so an instance can be built with no arguments at all.
 */
@Keep
data class SBMAnalyticsItemMetadata(
    @c_2("device_id") val deviceId: String = "",
    @c_2("platform") val osType: String = "",
    @c_2("device_model") val deviceModel: String = "",
    @c_2("os_version") val OsVersion: String = "",
    @c_2("hm_app_version") val appVersion: String = "",
    @c_2("onp_version") val OnpVersion: String = "",
    @c_2("build") val build: String = "",
    @c_2("device_language") val deviceLanguage: String = "",
    @c_2("country") val country: String = "",
    @c_2("onp_mode") val onpMode: String = ""
   )
