package com.velrolio.sdk.sdp.inbound

import hm.c_2

/**
 * The value defaults to an empty list when not supplied to the constructor.
 */
class ListSettings<T>(
    @c_2("value")
    val value: List<T> = emptyList(),
) : GenericSetting()
