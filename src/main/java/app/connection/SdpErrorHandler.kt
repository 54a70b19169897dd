/*
 * Contract for publishing SDP errors and observing them as a shared flow.
 */
package app.connection

import app.sdp.SdpErrorEvent
import kotlinx.coroutines.flow.SharedFlow

interface SdpErrorHandler {
    val errors: SharedFlow<SdpErrorEvent?>

    fun reportError(sdpErrorMessage: SdpErrorEvent)
}
