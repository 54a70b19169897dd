/*
 * Holds one registered device record read from JSON, with Gson mapping each annotated field to its
 * snake_case key. isMe has no serialized name and is meant to be filled in after parsing by
 * ATORegisterDeviceDataAdapter.
 */
package com.velrino.ato.model

import com.google.gson.annotations.SerializedName

data class ATORegisterDeviceData(
    @SerializedName("device_uuid")
    val deviceUuid: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("os_id")
    val osId: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("device_class")
    val deviceClass: String,
    @SerializedName("device_name")
    val deviceName: String,
    @SerializedName("os_class")
    val osClass: String,
    @SerializedName("os_type")
    val osType: String,
    @SerializedName("os_version")
    val osVersion: String,
    @SerializedName("user_agent")
    val userUgent: String,
    var isMe: Boolean = false
) {
    /**
     * Lists every field, isMe included, with string values wrapped in single quotes.
     */
    override fun toString(): String {
        return "ATORegisterDeviceData(deviceUuid='$deviceUuid', email='$email', osId='$osId', state='$state', " +
            "deviceClass='$deviceClass', deviceName='$deviceName', osClass='$osClass', osType='$osType', " +
            "osVersion='$osVersion', userUgent='$userUgent', isMe=$isMe)"
    }
}
