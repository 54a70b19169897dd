/*
 * Reacts to always-on setting events for the main card view model. Each event is logged, and the
 * current always-on value is read from the view model's config repository. DEFAULT events change
 * nothing. UPDATED events copy that value into the UI state's features on the main dispatcher and,
 * when it is on, ask the view model to auto-connect.
 */
package app.ui.main_card

import app.di.analysis.Logger
import com.velrolio.sdk.sdp.event.AlwaysOnSettingUpdatedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class AlwaysOnSettingCollector(
    private val viewModel: PrivateAccessViewModel
) : FlowCollector<AlwaysOnSettingUpdatedEvent> {

    override suspend fun emit(value: AlwaysOnSettingUpdatedEvent) {
        Logger.logDebug(
            "PrivateAccessViewModel",
            "onAlwaysOnChanged: [Event: $value]"
        )

        val isAlwaysOnEnabled = viewModel.vpnConfigRepository.isAlwaysOnEnabled()

        when (value) {
            AlwaysOnSettingUpdatedEvent.DEFAULT -> Unit

            AlwaysOnSettingUpdatedEvent.UPDATED -> {
                withContext(Dispatchers.Main) {
                    viewModel._uiState.update { state ->
                        state.copy(
                            features = state.features.copy(
                                isAlwaysOnEnabled = isAlwaysOnEnabled
                            )
                        )
                    }

                    // The auto-connect request runs in the same main-dispatcher block, only after
                    // the flag has been stored and only when it is true.
                    if (isAlwaysOnEnabled) {
                        viewModel.handleVpnAutoConnect()
                    }
                }
            }
        }
    }
}
