/*
 * Reacts to SDP network list events. DEFAULT is ignored. UPDATED runs on the main dispatcher: it
 * first asks the view model to auto-connect, then recomputes the connect button's network
 * availability from the profile repository's networks.
 */
package app.ui.main_card

import app.di.analysis.Logger
import com.velrolio.sdk.sdp.event.SdpNetworksUpdatedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import network.NetworkAvailability

internal class SdpNetworksUpdatedCollector(
    private val viewModel: PrivateAccessViewModel
) : FlowCollector<SdpNetworksUpdatedEvent> {

    override suspend fun emit(value: SdpNetworksUpdatedEvent) {
        Logger.logDebug(
            "PrivateAccessViewModel",
            "observeSdpNetworkSettingsUpdates: [Event=${value.name}]"
        )

        when (value) {
            SdpNetworksUpdatedEvent.DEFAULT -> Unit

            SdpNetworksUpdatedEvent.UPDATED -> {
                withContext(Dispatchers.Main) {
                    viewModel.triggerVpnAutoConnect()

                    viewModel.uiState.update { current ->
                        current.copy(
                            buttonState = when {
                                viewModel.vpnProfilesRepository.networks.isEmpty() ->
                                    NetworkAvailability.Unavailable

                                viewModel.uiState.value.buttonState is NetworkAvailability.Unavailable ->
                                    NetworkAvailability.Available

                                else -> viewModel.uiState.value.buttonState
                            }
                        )
                    }
                }
            }
        }
    }
}
