/*
 * Logs each selected VPN profile by name at info level and hands it to the view model's
 * updateSelectedProfile.
 */
package app.ui.main_card

import app.di.analysis.Logger
import com.velrolio.sdk.VpnProfile
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedProfileCollector(
    private val viewModel: PrivateAccessViewModel
) : FlowCollector<VpnProfile> {

    override suspend fun emit(value: VpnProfile) {
        Logger.logInfo(
            "PrivateAccessViewModel",
            "observeSelectedProfileData: [Profile=${value.name}]"
        )

        viewModel.updateSelectedProfile(value)
    }
}
