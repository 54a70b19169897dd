/*
 * Holds the current VPN state, starting at Unknown, in a state flow. A new collector first gets
 * the current value, and setting a state equal to the current one emits nothing new.
 */
package com.velrolio.sdk.publishers.impl

import com.velrolio.sdk.publishers.ConnectionStateSource
import com.velrolio.sdk.states.VPNState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class ConnectionStateManager: ConnectionStateSource {
    private val vpnState = MutableStateFlow(VPNState.Unknown)

    override fun observeVpnState(): SharedFlow<VPNState> {
        // Exposed read-only, so the state can change only through emitVpnState.
        return vpnState.asSharedFlow()
    }

    override fun emitVpnState(state: VPNState) {
        // The state changes before this call returns.
        vpnState.value = state
    }
}
