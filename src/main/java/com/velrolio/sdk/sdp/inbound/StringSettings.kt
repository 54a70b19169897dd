package com.velrolio.sdk.sdp.inbound

import hm.c_2

/**
 * The value defaults to an empty string when not supplied.
 */
class StringSettings(
    @c_2("value")
    val value: String = "",
) : GenericSetting()
