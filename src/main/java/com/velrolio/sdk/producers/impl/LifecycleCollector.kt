/*
 * Reacts to application lifecycle events: on START with the SDP socket down, it asks SDPManager to
 * restart the socket, and it ignores every other lifecycle type.
 */
package com.velrolio.sdk.producers.impl

import app.di.analysis.Logger
import com.velrolio.sdk.publishers.model.ApplicationLifecycleType
import kotlinx.coroutines.flow.FlowCollector

class LifecycleCollector(private val manager: SDPManager) :
    FlowCollector<ApplicationLifecycleType> {

    override suspend fun emit(value: ApplicationLifecycleType) {
        handleEvent(value)
    }

    private suspend fun handleEvent(type: ApplicationLifecycleType) {
        /**
         * Only react to START type.
         * Check if service is already open.
         */
        if (ApplicationLifecycleType.START != type) return
        // A socket that is already connected is left alone, so repeated START events do not
        // trigger a restart.
        if (!manager.isSocketConnected) {
            Logger.logInfo("SDPManager", "App foregrounded with SDP socket not connected – reopening to resync settings")
            manager.sendRestartEvent()
        }
    }
}
