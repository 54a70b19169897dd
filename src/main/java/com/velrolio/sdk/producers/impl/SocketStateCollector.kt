package com.velrolio.sdk.producers.impl

import app.connection.ConnectionState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that receives [ConnectionState]
 * and converts it into a [SdpEvent] and sends it to the [SDPManager]
 * */
class SocketStateCollector(private val manager: SDPManager) : FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
        handleEvent(value)
    }

    /**
     * Wrapping the state lets socket changes reach the manager through the same SdpEvent path as
     * other events.
     */
    private suspend fun handleEvent(state: ConnectionState) {
        // Convert a ConnectionState into an SdpEvent and send it to the SDPManager
        SDPManager.forwardSendEvent(manager, SdpEvent.OnSocketStateChanged(state))
    }
}
