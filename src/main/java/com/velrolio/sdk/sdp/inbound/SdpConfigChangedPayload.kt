package com.velrolio.sdk.sdp.inbound

import hm.c_2
import java.io.Serializable

/**
 * Either platform section may be null, so readers must handle its absence.
 */
data class SdpConfigChangedPayload(
    @c_2("all")
    val all: AllPlatformsSettings? = null,
    @c_2("android")
    val android: AndroidSettings? = null,
) : Serializable
