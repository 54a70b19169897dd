/*
 * Holds the connection state as a StateFlow that starts at Disconnected.
 */
package com.velrolio.sdk.sdp_socket.impl

import app.connection.ConnectionState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class SdpStateHolder {
    /**
     * StateFlow ignores a value equal to the current one, so repeating a state emits nothing new.
     */
    private val state = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)

    fun getState() = state.value

    fun getStateFlow(): StateFlow<ConnectionState> = state

    fun updateState(newState: ConnectionState) {
        setState(newState)
    }

    private fun setState(newState: ConnectionState) {
        this.state.value = newState
    }
}
