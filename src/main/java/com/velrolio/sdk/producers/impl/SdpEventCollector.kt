/*
 * Dispatches each SdpEvent from a flow to the matching forward function on SDPManager, one event
 * at a time, so events are handled in the order they are emitted.
 */
package com.velrolio.sdk.producers.impl

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that receives [SdpEvent]s
 * and forwards each of them to its specific method in the SDPManager
 * */
class SdpEventCollector(private val manager: SDPManager) : FlowCollector<SdpEvent> {
    override suspend fun emit(value: SdpEvent) {
        handleEvent(value)        //Forward events to the handler
    }

    private suspend fun handleEvent(event: SdpEvent) {
        // The branches cover all ten SdpEvent subclasses. The names do not line up one to one:
        // OnRefreshSocket goes to forwardRestartEvent, OnResetSocket goes to
        // forwardRestartSocketEvent, and OnRestartSocket goes to forwardStopAndStart.
        when (event) {
            is SdpEvent.OnConnectSocket -> SDPManager.forwardConnectEvent(manager, event)
            is SdpEvent.OnDisconnectSocket -> SDPManager.forwardServiceCloseEvent(manager, event)
            is SdpEvent.OnRefreshSocket -> SDPManager.forwardRestartEvent(manager, event)
            is SdpEvent.OnResetSocket -> SDPManager.forwardRestartSocketEvent(manager, event)
            is SdpEvent.OnCloseSocket -> SDPManager.forwardSocketShutdownEvent(manager, event)
            is SdpEvent.OnRestartSocket -> SDPManager.forwardStopAndStart(manager, event)
            is SdpEvent.OnStartSocket -> SDPManager.forwardStartEvent(manager, event)
            is SdpEvent.OnStopSocket -> SDPManager.forwardStopSocketEvent(manager, event)
            is SdpEvent.OnTryConnectSocket -> SDPManager.forwardTryConnectSocketEvent(manager, event)
            is SdpEvent.OnSocketStateChanged -> SDPManager.forwardSocketStateChanged(manager, event)

        }
    }
}
