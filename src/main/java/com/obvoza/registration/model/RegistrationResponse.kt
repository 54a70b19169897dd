/*
 * Immutable response fields, each defaulting to null; deviceManagement is read from and written to
 * a differently spelled serialized key.
 */
package com.obvoza.registration.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RegistrationResponse(
    val http: String? = null,
    val uploadServer: String? = null,
    val hashedDeviceId: String? = null,
    val deviceId: String? = null,
    @SerializedName("deviceManagment")
    val deviceManagement: String? = null
)
