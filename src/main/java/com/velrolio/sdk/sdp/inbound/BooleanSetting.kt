/*
 * Wraps a Boolean read from the "value" key, defaulting to false.
 */
package com.velrolio.sdk.sdp.inbound

import com.google.gson.annotations.SerializedName

public class BooleanSetting(
    @SerializedName("value")
    public val value: Boolean = false,
) : GenericSetting()
