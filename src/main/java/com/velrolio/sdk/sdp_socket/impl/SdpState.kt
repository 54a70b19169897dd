package com.velrolio.sdk.sdp_socket.impl

/**
 * Singleton objects, so states compare by identity.
 */
internal sealed class SdpState {
    object SdpStateIdle : SdpState()
    object SdpStateConnecting : SdpState()
    object SdpStateConnected : SdpState()
}
