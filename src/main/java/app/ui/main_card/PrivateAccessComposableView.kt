package app.ui.main_card

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.StringIds
import app.ui.main_card.PrivateAccessViewModel.PrivateAccessUiState
import ui.connection.ConnectionState

/** The private access card's content, as the split main screen shows it. */
internal object PrivateAccessComposableView {

    /**
     * A logged-in user sees the connection state, the network and the connect/disconnect button
     * (onVpnClick gets true to connect); a user not logged in sees only the login button.
     */
    @Composable
    fun loggedInCardContent(
        uiState: PrivateAccessUiState,
        onLoginClick: () -> Unit,
        onVpnClick: (enable: Boolean) -> Unit,
    ) {
        if (!uiState.isUserLoggedIn) {
            HarmonyButton(onClick = onLoginClick) {
                Text(stringResource(StringIds.login_button_text, stringResource(StringIds.app_short)))
            }
            return
        }
        ConnectionStatusText(CardSizeSpec.SmallCardSize, uiState.vpnConnectionState)
        Text(uiState.network.name)
        val connect = uiState.vpnConnectionState == ConnectionState.Error
        HarmonyButton(onClick = { onVpnClick(connect) }, enabled = uiState.enabled) {
            Text(stringResource(if (connect) StringIds.connect_connect else StringIds.connect_disconnect))
        }
    }
}
