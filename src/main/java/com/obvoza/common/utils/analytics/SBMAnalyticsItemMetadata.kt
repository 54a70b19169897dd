/*
 * Holds the metadata block Gson writes into each analytics event under the SerializedName keys.
 * @Keep prevents shrinking from renaming or stripping the fields that reflection-based
 * serialization needs. Empty-string defaults let it be constructed without arguments.
 */
package com.obvoza.common.utils.analytics

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SBMAnalyticsItemMetadata(
    @SerializedName("device_id") val deviceId: String = "",
    @SerializedName("platform") val osType: String = "",
    @SerializedName("device_model") val deviceModel: String = "",
    @SerializedName("os_version") val OsVersion: String = "",
    @SerializedName("hm_app_version") val appVersion: String = "",
    @SerializedName("onp_version") val OnpVersion: String = "",
    @SerializedName("build") val build: String = "",
    @SerializedName("device_language") val deviceLanguage: String = "",
    @SerializedName("country") val country: String = "",
    @SerializedName("onp_mode") val onpMode: String = ""
   )
