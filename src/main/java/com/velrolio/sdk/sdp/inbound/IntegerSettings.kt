package com.velrolio.sdk.sdp.inbound

import hm.c_2

/**
 * The value defaults to 0; the two flags come from GenericSetting.
 */
class IntegerSettings(
    @c_2("value")
    val value: Int = 0,
) : GenericSetting()
