/*
 * A setting whose value is an integer, defaulting to 0.
 */
package com.velrolio.sdk.sdp.inbound

import com.google.gson.annotations.SerializedName

class IntegerSettings(
    @SerializedName("value")
    val value: Int = 0,
) : GenericSetting()
