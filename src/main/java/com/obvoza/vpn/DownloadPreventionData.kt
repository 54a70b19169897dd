/*
 * Parses a JSON event into download details plus an allow flag, using Gson with the snake_case
 * keys named by each field's annotation.
 */
package com.obvoza.vpn

import com.google.gson.annotations.SerializedName
import app.log.LogCategory
import app.logging.logError
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

data class DownloadPreventionData(
    @SerializedName("filename") val filename: String,
    @SerializedName("url") val url: String,
    @SerializedName("package_name") val packageName: String,
    @SerializedName("app_id") val appId: String,
    @SerializedName("allow") val allowDownload: Boolean
) {

    companion object parser {

        fun fromJson(json: String): DownloadPreventionData {
            return try {
                val preventionData = Gson().fromJson(json, DownloadPreventionData::class.java)!!
                preventionData
            } catch (t: JsonSyntaxException) {
                logError(LogCategory.ONP_DOWNLOAD_PROTECTION, "Failed to fetch 'Prevention Data' object for download prevention event json '$json'", t)
                // Malformed JSON is logged and yields a record with empty strings and
                // allowDownload false, so the caller gets a value instead of an exception.
                DownloadPreventionData("", "", "", "", false)
            }
        }
    }
}
