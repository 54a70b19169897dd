package app.sdp.command

import hm.c_2

/**
 * Only clientPublicKey is required. accessType stays mutable after construction.
 */
data class SdpWireguardServiceOpenCommand(
    @c_2("networkId") val networkId: String? = null,
    @c_2("clientPublicKey") val clientPublicKey: String,
    @c_2("accessType") var accessType: Int? = null
)
