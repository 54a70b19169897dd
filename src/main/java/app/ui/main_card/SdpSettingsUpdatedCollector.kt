/*
 * Applies SDP settings updates to the UI state. On UPDATED it reads the always-on setting and
 * changes both the button state and the features flag in a single state update; DEFAULT is
 * ignored.
 */
package app.ui.main_card

import com.velrolio.sdk.sdp.event.SdpSettingsUpdatedEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SdpSettingsUpdatedCollector(
    private val viewModel: PrivateAccessViewModel
) : FlowCollector<SdpSettingsUpdatedEvent> {

    override suspend fun emit(value: SdpSettingsUpdatedEvent) {
        when (value) {
            SdpSettingsUpdatedEvent.DEFAULT -> Unit

            SdpSettingsUpdatedEvent.UPDATED -> {
                val isAlwaysOnEnabled = viewModel.vpnConfigRepository.isAlwaysOnEnabled()

                viewModel.uiState.update { state ->
                    val inverse = isAlwaysOnEnabled != true

                    val updatedButtonState = state.buttonState.withAlwaysOn(inverse)

                    state.copy(
                        buttonState = updatedButtonState,
                        features = state.features.copy(
                            isAlwaysOnEnabled = isAlwaysOnEnabled != false
                        )
                    )
                }
            }
        }
    }
}
