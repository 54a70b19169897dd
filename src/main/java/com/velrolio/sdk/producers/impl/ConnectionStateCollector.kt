/*
 * Routes control-channel events from a flow into SDPManager: a received control message is
 * forwarded as a socket message, and a stopped control channel triggers the message-check timer
 * forwarding.
 */
package com.velrolio.sdk.producers.impl

import control.ControlEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that receives [ControlEvent] and handles it
 * */
class ConnectionStateCollector(private val manager: SDPManager) : FlowCollector<ControlEvent> {
    /**
     * Flow emissions arrive one at a time, so events are handled in the order they are emitted.
     */
    override suspend fun emit(value: ControlEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: ControlEvent) {
        when (event) {
            is ControlEvent.ControlMessageReceived -> SDPManager.forwardSocketMessage(
                manager,
                event
            )

            is ControlEvent.ControlStopped -> SDPManager.forwardMessageCheckTimer(manager)
        }
    }
}
