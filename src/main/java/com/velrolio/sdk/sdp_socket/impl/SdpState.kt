/*
 * The three SDP connection phases, each a singleton object.
 */
package com.velrolio.sdk.sdp_socket.impl

internal sealed class SdpState {
    object Idle : SdpState()
    object Connecting : SdpState()
    object Connected : SdpState()
}
