/*
 * Turns access-state changes into UI state. A suspension disables the card, shows a message built
 * from the suspension reason and marks the connection as Error. A resume re-enables the card and
 * then requests auto-connect. An engaged state changes nothing.
 */
package app.ui.main_card

import access.AccessState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.connection.ConnectionState

internal class VpnEventCollector(
    private val viewModel: PrivateAccessViewModel
) : FlowCollector<AccessState> {

    override suspend fun emit(value: AccessState) {
        when (value) {
            is AccessState.AccessStateSuspended -> {
                viewModel.uiState.update { state ->
                    state.copy(
                        enabled = false,
                        suspensionMessageUiState = viewModel.getSuspensionMessage(value.reason),
                        vpnConnectionState = ConnectionState.Error
                    )
                }
            }

            is AccessState.AccessStateResumed -> {
                viewModel.uiState.update { state ->
                    state.copy(
                        enabled = true,
                        vpnConnectionState = ConnectionState.Error
                    )
                }

                // Auto-connect is requested only after the state update has set enabled to true.
                viewModel.triggerVpnAutoConnect()
            }

            is AccessState.AccessStateEngaged -> Unit
        }
    }
}
