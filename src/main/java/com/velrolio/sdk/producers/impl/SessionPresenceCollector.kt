/*
 * Reacts to session presence flags: when a session appears and the SDP socket is not connected, it
 * asks SDPManager to restart the socket.
 */
package com.velrolio.sdk.producers.impl

import app.di.analysis.Logger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Ensures the Control channel is connected whenever a session becomes present.
 */
internal class SessionPresenceCollector(
    private val manager: SDPManager
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        handleEvent(value)
    }

    private suspend fun handleEvent(hasSession: Boolean) {
        // A false value never closes the socket here; it is simply ignored.
        if (!hasSession) return
        if (!manager.isSocketConnected) {
            Logger.logInfo("SDPManager", "Session present – ensuring SDP control socket is open")
            manager.sendRestartEvent()
        }
    }
}
