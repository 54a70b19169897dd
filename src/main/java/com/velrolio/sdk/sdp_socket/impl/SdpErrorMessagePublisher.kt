/*
 * Fans SDP error events out to any collectors of errors. reportError never blocks its caller: it
 * launches a coroutine on its own scope that logs the event and then emits it into a shared flow.
 */
package com.velrolio.sdk.sdp_socket.impl

import android.annotation.SuppressLint
import app.connection.SdpErrorHandler
import app.sdp.SdpErrorEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.di.analysis.Logger

internal class SdpErrorMessagePublisher : SdpErrorHandler {
    private companion object {
        const val TAG = "SdpErrorMessagePublisher"
    }

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * With replay 0, an event emitted while nobody collects is dropped, and late subscribers see
     * only later events.
     */
    private val events = MutableSharedFlow<SdpErrorEvent>(replay = 0)

    override val errors: SharedFlow<SdpErrorEvent> get() {
        return events.asSharedFlow()
    }

    @SuppressLint("LongLogTag")
    override fun reportError(sdpErrorMessage: SdpErrorEvent) {
        // Each report runs in its own coroutine on Dispatchers.Default, so two quick reports may
        // reach collectors in either order; SupervisorJob keeps one failed launch from cancelling
        // the scope.
        scope.launch {
            Logger.logDebugWithThrowable(
                tag = TAG,
                message = "reportError: $sdpErrorMessage"
            )
            events.emit(sdpErrorMessage)
        }
    }
}
