package com.velrolio.sdk.sdp.inbound

import hm.c_2
import java.io.Serializable

/**
 * Both fields default to null when absent from the incoming payload.
 */
public data class AndroidSettings(
    @c_2("vpnProtocols")
    public val vpnProtocols: ListSettings<String>? = null,
    @c_2("defaultProtocol")
    public val defaultProtocol: StringSettings? = null,

    ): Serializable
