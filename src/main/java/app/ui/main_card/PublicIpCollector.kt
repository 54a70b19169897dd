/*
 * Logs each fetched public IP and writes it into the view model's connection stats through
 * updateUiState.
 */
package app.ui.main_card

import app.di.analysis.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class PublicIpCollector(
    private val viewModel: PrivateAccessViewModel
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        Logger.logDebug("PrivateAccessViewModel", "Fetched public ip: $value")

        viewModel.updateUiState { it.withPublicIp(value) }
    }

    /**
     * Returns a copy of the stats that differs only in publicIp and keeps every other field.
     */
    private fun PrivateAccessViewModel.ConnectionStatsInfo.withPublicIp(
        publicIp: String
    ): PrivateAccessViewModel.ConnectionStatsInfo =
        copy(publicIp = publicIp)
}
