package com.velrolio.sdk.publishers

import com.velrolio.sdk.states.VPNState
import kotlinx.coroutines.flow.SharedFlow

/** The VPN connection state, observed by the UI and emitted by the tunnel. */
interface ConnectionStateSource {
    fun observeVpnState(): SharedFlow<VPNState>

    fun emitVpnState(state: VPNState)
}
