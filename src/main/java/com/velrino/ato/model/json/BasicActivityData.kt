/*
 * Gson model for one activity record. Each @SerializedName maps a JSON key onto its property; for
 * example, "subtitle1" becomes activitySubTitleTitle1.
 */
package com.velrino.ato.model.json

import com.google.gson.annotations.SerializedName

import com.google.gson.internal.LinkedTreeMap

/**
 * Only longitude, latitude and deviceClass are nullable. The data map holds the type-specific
 * string fields, such as the "login_status" that the login parser reads.
 */
data class BasicActivityData(
    @SerializedName("activity_id")
    val activityId: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("activity_type")
    val activityType: String,
    @SerializedName("title")
    val activityTitle: String,
    @SerializedName("subtitle1")
    val activitySubTitleTitle1: String,
    @SerializedName("subtitle2")
    val activitySubTitleTitle2: String,
    @SerializedName("longitude")
    val longitude: Double?,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("device_class")
    val deviceClass: String?,
    @SerializedName("data")
    val data: LinkedTreeMap<String, String>
) {
    /**
     * Every string field is wrapped in quotes, so a null deviceClass prints as 'null'.
     */
    override fun toString(): String {
        return "BasicActivityData(activityId='$activityId', email='$email', timestamp=$timestamp, activityType='$activityType', activityTitle='$activityTitle', activitySubTitleTitle1='$activitySubTitleTitle1', activitySubTitleTitle2='$activitySubTitleTitle2', longitude=$longitude, latitude=$latitude, deviceClass='$deviceClass', data='$data')"
    }
}
