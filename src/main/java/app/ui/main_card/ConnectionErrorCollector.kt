/*
 * Stores SDP error events in the view model's UI state, but only for one error code; events with
 * any other code are dropped.
 */
package app.ui.main_card

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.sdp.SdpErrorEvent

internal class ConnectionErrorCollector(
    private val viewModel: PrivateAccessViewModel
) : FlowCollector<SdpErrorEvent> {

    override suspend fun emit(value: SdpErrorEvent) {
        when (value.errorCode) {
            // For this code the whole event is kept in sdpErrorMesage, replacing any earlier one.
            ERROR_CODE_NO_NETWORK_PROFILE_FOUND -> {
                viewModel._uiState.update { current ->
                    current.copy(sdpErrorMesage = value)
                }
            }
        }
    }

    private companion object {
        private const val ERROR_CODE_NO_NETWORK_PROFILE_FOUND = 196609
    }
}
