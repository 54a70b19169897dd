package app.sdp.command

import hm.c_2

/**
 * serviceId is non-null with no default, so it is always given.
 */
data class SdpServiceCloseCommand(
    @c_2("serviceId") val serviceId: String
)
