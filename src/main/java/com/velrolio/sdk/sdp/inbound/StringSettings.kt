/*
 * A setting whose value is a string, with a default.
 */
package com.velrolio.sdk.sdp.inbound

import com.google.gson.annotations.SerializedName

class StringSettings(
    @SerializedName("value")
    val value: String = "",
) : GenericSetting()
