/*
 * Holds the protocol list and the default protocol; each stays null when absent from the input.
 */
package com.velrolio.sdk.sdp.inbound

import com.google.gson.annotations.SerializedName
import java.io.Serializable

public data class AndroidSettings(
    @SerializedName("vpnProtocols")
    public val vpnProtocols: ListSettings<String>? = null,
    @SerializedName("defaultProtocol")
    public val defaultProtocol: StringSettings? = null,

    ): Serializable
