package navigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.ui.main_card.CardSizeSpec
import app.ui.main_card.ConnectionStatusText
import app.ui.main_card.HarmonyButton
import app.ui.main_card.PrivateAccessViewModel.PrivateAccessUiState
import com.obvoza.security.fox.R
import ui.connection.ConnectionState

/**
 * The private access dashboard: the selected network, the connection state and its stats, the
 * connect/disconnect button, the network choice and the last SDP error (a tap clears it).
 */
@Composable
internal fun PrivateAccessDashboardContent(
    uiState: PrivateAccessUiState,
    onConnectionToggle: () -> Unit,
    onNetworksClick: () -> Unit,
    onResetClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        TextButton(onClick = onBackClick, modifier = Modifier.align(Alignment.Start)) {
            Text(stringResource(R.string.back_text))
        }
        ConnectionStatusText(CardSizeSpec.LargeCardSize, uiState.vpnConnectionState)
        Text(uiState.network.name)
        val stats = uiState.connectionViewInfo
        Text("${stringResource(StringIds.connect_stats_time)} ${stats.elapsedTime}")
        Text("${stringResource(StringIds.connect_stats_location)} ${stats.gatewayLocation}")
        Text("${stringResource(StringIds.connect_stats_internal_ip)} ${stats.internalIp}")
        Text("${stringResource(StringIds.connect_stats_external_ip)} ${stats.publicIp}")
        uiState.sdpErrorMesage?.let { error ->
            Text(error.description, modifier = Modifier.clickable(onClick = onResetClick))
        }
        HarmonyButton(onClick = onConnectionToggle, enabled = uiState.enabled) {
            val connect = uiState.vpnConnectionState == ConnectionState.Error
            Text(stringResource(if (connect) StringIds.connect_connect else StringIds.connect_disconnect))
        }
        TextButton(onClick = onNetworksClick) {
            Text(stringResource(StringIds.connect_change_network))
        }
    }
}
