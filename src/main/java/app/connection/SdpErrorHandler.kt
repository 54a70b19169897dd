package app.connection

import sdp.SdpErrorEvent
import kotlinx.coroutines.flow.SharedFlow

interface SdpErrorHandler {
    val errors: SharedFlow<SdpErrorEvent?>

    fun reportError(sdpErrorMessage: SdpErrorEvent)
}
