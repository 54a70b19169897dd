/*
 * A setting whose value is a list of T, defaulting to empty.
 */
package com.velrolio.sdk.sdp.inbound

import com.google.gson.annotations.SerializedName

class ListSettings<T>(
    @SerializedName("value")
    val value: List<T> = emptyList(),
) : GenericSetting()
