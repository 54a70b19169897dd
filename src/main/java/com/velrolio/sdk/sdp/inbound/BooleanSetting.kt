package com.velrolio.sdk.sdp.inbound

import hm.c_2

/**
 * The false default applies when constructed without a value argument.
 */
public class BooleanSetting(
    @c_2("value")
    public val value: Boolean = false,
) : GenericSetting()
