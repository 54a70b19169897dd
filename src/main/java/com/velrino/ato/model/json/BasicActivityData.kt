package com.velrino.ato.model.json

import U4.c_2

import com.google.gson.internal.g_2

/**
 * Only longitude, latitude and deviceClass are nullable. LoginActivityParser replaces a null
 * deviceClass with "UNKNOWN".
 */
data class BasicActivityData(
    @c_2("activity_id")
    val activityId: String,
    @c_2("email")
    val email: String,
    @c_2("timestamp")
    val timestamp: Long,
    @c_2("activity_type")
    val activityType: String,
    @c_2("title")
    val activityTitle: String,
    @c_2("subtitle1")
    val activitySubTitleTitle1: String,
    @c_2("subtitle2")
    val activitySubTitleTitle2: String,
    @c_2("longitude")
    val longitude: Double?,
    @c_2("latitude")
    val latitude: Double?,
    @c_2("device_class")
    val deviceClass: String?,
    @c_2("data")
    val data: g_2<String, String>
) {
    /**
     * All fields, including email and data, are printed, so they appear in the parsers' error
     * logs.
     */
    override fun toString(): String {
        return "BasicActivityData(activityId='$activityId', email='$email', timestamp=$timestamp, activityType='$activityType', activityTitle='$activityTitle', activitySubTitleTitle1='$activitySubTitleTitle1', activitySubTitleTitle2='$activitySubTitleTitle2', longitude=$longitude, latitude=$latitude, deviceClass='$deviceClass', data='$data')"
    }
}
