/*
 * Config-change payload split into an all-platforms section and an Android section, either of
 * which may be absent and stays null.
 */
package com.velrolio.sdk.sdp.inbound

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SdpConfigChangedPayload(
    @SerializedName("all")
    val all: AllPlatformsSettings? = null,
    @SerializedName("android")
    val android: AndroidSettings? = null,
) : Serializable
