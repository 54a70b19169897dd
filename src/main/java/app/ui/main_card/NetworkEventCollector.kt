/*
 * Refreshes the public IP when the device reports an active network change. Only Connected network
 * events count, and the refresh runs only while the UI state shows the VPN as Connected; every
 * other combination is ignored.
 */
package app.ui.main_card

import app.di.analysis.Logger
import kotlinx.coroutines.flow.FlowCollector
import net.syrovel.ConnectivityNetworkObserver
import ui.connection.ConnectionState

internal class NetworkEventCollector(
    private val viewModel: PrivateAccessViewModel
) : FlowCollector<ConnectivityNetworkObserver.ConnectionState> {

    override suspend fun emit(value: ConnectivityNetworkObserver.ConnectionState) {
        if (value is ConnectivityNetworkObserver.ConnectionState.Connected) {
            Logger.logDebug("PrivateAccessViewModel", "Network event: ActiveNetworkChanged")

            val isConnected = viewModel.uiStateFlow.value.vpnConnectionState ==
                    ConnectionState.Connected

            if (isConnected) {
                viewModel.collectPublicIp()
            }
        }
    }
}
