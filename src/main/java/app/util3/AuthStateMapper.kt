package app.util3

import app.auth.state.AuthState
import com.velrolio.sdk.states.VPNState
import ui.connection.ConnectionState

/**
 * Maps the tunnel's VPN state to the connection state the UI shows, and that to the state the VPN
 * notification shows.
 */
object AuthStateMapper {
    fun fromVpnState(state: VPNState): ConnectionState = when (state) {
        VPNState.Connected -> ConnectionState.Connected
        VPNState.Connecting, VPNState.Reconnecting -> ConnectionState.Connecting
        VPNState.ConnectionError -> ConnectionState.Error
        VPNState.Disconnected, VPNState.Unknown -> ConnectionState.Disconnected
    }

    fun toAuthState(state: ConnectionState): AuthState = when (state) {
        ConnectionState.Connected -> AuthState.Authenticated
        ConnectionState.Connecting -> AuthState.Loading
        ConnectionState.Error -> AuthState.Failed
        ConnectionState.Disconnected -> AuthState.SignedOut
    }
}
