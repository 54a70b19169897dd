package com.velrolio.sdk.producers.impl

import app.reconnect.ReconnectionModel
import app.di.analysis.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.Duration.Companion.seconds

/**
 * Collector that receives [ReconnectionModel]s; when a reconnect is requested
 * for the selected protocol it closes the service and reopens it a second later.
 */
class SdpReconnectCollector(private val manager: SDPManager) : FlowCollector<ReconnectionModel> {
    override suspend fun emit(value: ReconnectionModel) {
        handleEvent(value)
    }

    private suspend fun handleEvent(model: ReconnectionModel) {
        // Requests for any protocol other than the one currently selected are dropped without
        // logging.
        if (!model.shouldReconnect || model.protocol != manager.selectedProtocol()) return
        Logger.logInfo("SDPManager", "Closing and reopening service...")
        SDPManager.forwardDisconnect(manager)
        // This collector stays suspended during the pause, so later reconnect models wait until
        // the reopen is issued.
        delay(1.seconds)
        SDPManager.forwardServiceOpen(manager, model.protocol)
    }
}
