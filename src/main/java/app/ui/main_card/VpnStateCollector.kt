/*
 * Logs each VPN state from the SDK, converts it to an access state with
 * DnsFilterConfig.toAccessState, and passes the result to the view model's handleAccessState.
 */
package app.ui.main_card

import app.di.analysis.Logger
import app.util3.DnsFilterConfig
import com.velrolio.sdk.states.VPNState
import kotlinx.coroutines.flow.FlowCollector

internal class VpnStateCollector(
    private val viewModel: PrivateAccessViewModel
) : FlowCollector<VPNState> {

    override suspend fun emit(value: VPNState) {
        Logger.logDebug(
            "PrivateAccessViewModel",
            "observeConnectionStateChanges: [Vpn State=${value.name}]"
        )

        viewModel.handleAccessState(DnsFilterConfig.toAccessState(value))
    }
}
