/*
 * Describes the reputation result for one resource: urlr SDK decision, category, severity and
 * confidence values, plus an SSL status, integer risk and optional categories and indications.
 * Gson uses property names as JSON keys except for the two annotated fields.
 */
package com.obvoza.torbetix.model

import androidx.annotation.Keep
import com.velrino.urlrsdk.manager.URLFInfo
import com.velrino.urlrsdk.model.UrlrStatistics
import com.google.gson.annotations.SerializedName

@Keep
data class ReputationInfo(
    val resource : String,
    @SerializedName("onp_decision")
    val onpDecision: UrlrStatistics.BlockReason,
    val classification : URLFInfo.UrlCategory,
    val severity : URLFInfo.SeverityLevel,
    val confidence : URLFInfo.ReliabilityLevel,
    @SerializedName("ssl_certificate")
    val sslCertificate : SslStatus,
    val risk: Int,
    val categories: List<Category>? = null,
    val indications: List<String>? = null
) {
    enum class SslStatus(val value: String) {
        PLAIN("plain"), FAILED_TO_CONNECT("failed_to_connect"), VALID("valid"), INVALID("invalid"), UNKNOWN("Unknown");

        companion object {
            /**
             * Matches the exact, case-sensitive value; any other string, such as "VALID" or
             * "unknown", falls back to UNKNOWN.
             */
            fun fromValue(value: String): SslStatus {
                return entries.find { it.value == value } ?: UNKNOWN
            }
        }
    }

}
