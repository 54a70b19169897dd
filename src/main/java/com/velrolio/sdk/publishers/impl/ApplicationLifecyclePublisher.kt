package com.velrolio.sdk.publishers.impl

import com.velrolio.sdk.publishers.ApplicationLifecycleSource
import com.velrolio.sdk.publishers.model.ApplicationLifecycleType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Holds the latest lifecycle event and publishes it to collectors.
 */
class ApplicationLifecyclePublisher: ApplicationLifecycleSource {
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Keeps only the latest event, so late collectors and isStoppedOrDestroyed see the current
     * state.
     */
    private val lifecycleEvents = MutableSharedFlow<ApplicationLifecycleType>(replay = 1)

    override fun isStoppedOrDestroyed(): Boolean {
        // False until the first event has been stored.
        val isStopAndDestroy = lifecycleEvents.replayCache.isNotEmpty() &&
                (lifecycleEvents.replayCache.last() == ApplicationLifecycleType.STOP || lifecycleEvents.replayCache.last() == ApplicationLifecycleType.DESTROY)

        return isStopAndDestroy
    }

    fun emitApplicationLifecycleEvent(event: ApplicationLifecycleType) {
        // Starts emitting on the calling thread, so events keep their call order; only if a slow
        // collector makes emit suspend can an immediate isStoppedOrDestroyed call see the previous state.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            lifecycleEvents.emit(event)
        }
    }

    fun lifecycleFlow(): SharedFlow<ApplicationLifecycleType> {
        return lifecycleEvents.asSharedFlow()
    }
}
