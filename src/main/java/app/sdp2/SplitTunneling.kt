package app.sdp2

import hm.c_2

/**
 * enabled is required and non-null; attributes may still be null when enabled.
 */
data class SplitTunneling(
    @c_2("attributes") val attributes: SplitTunnelingAttributes?,
    @c_2("enabled") val enabled: Boolean
)
