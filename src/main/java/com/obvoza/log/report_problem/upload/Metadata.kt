/*
 * Describes a problem report whose constructor values are written under snake_case JSON keys
 * through @SerializedName, while the body properties, which carry no @SerializedName, fill
 * themselves from device build info and fixed strings when each instance is created.
 */
package com.obvoza.log.report_problem.upload

import android.os.Build
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Metadata(
    @SerializedName("bundle_identifier")
    val packageName: String,

    @SerializedName("device_hash")
    val deviceHash: String?,

    @SerializedName("main_category")
    val mainCategory: String,

    @SerializedName("problem_description")
    val problemDescription: String,

    @SerializedName("policy_date")
    val policyDate: String,

    @SerializedName("device_id")
    val deviceId: String,

    @SerializedName("policy_name")
    val policyName: String,

    @SerializedName("response_email")
    val responseEmail: String? = null,

    @SerializedName("sr_number")
    val srNumber: String? = null
) {
    /**
     * Body properties are not constructor parameters, so the data class equals, hashCode and copy
     * ignore them.
     */
    val deviceVendor: String = Build.MANUFACTURER
    val deviceModel: String = Build.MODEL
    val osVersion: String = Build.VERSION.RELEASE
    val clientVersion: String = "6.0.13.11665-wei"
    val onpVersion: String = "6.0.12.0"
    /**
     * Whole seconds taken at construction, with the remainder truncated: 5999 ms gives "5".
     */
    val reportTimestamp: String = (System.currentTimeMillis() / 1000).toString()
    val deviceType: String = "Android"
    val isIntune: String = ""
}
