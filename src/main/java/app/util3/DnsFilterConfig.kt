package app.util3

import app.access.AccessState
import app.auth.state.AuthState
import com.obvoza.security.fox.R
import com.velrolio.sdk.states.VPNState

/**
 * Maps the connection state the VPN notification shows to its status text.
 */
object DnsFilterConfig {
    /** Connected once authenticated, connecting while loading, disconnected otherwise. */
    fun stringResFor(state: AuthState): Int = when (state) {
        AuthState.Authenticated -> R.string.connect_connected_status
        AuthState.Loading -> R.string.connect_connecting_status
        else -> R.string.connect_disconnected_status
    }

    /**
     * The private access card's view of a VPN state: connecting and reconnecting show as resumed;
     * the card's idle state is Error, so every state without a tunnel maps to it.
     */
    fun toAccessState(state: VPNState): AccessState = when (state) {
        VPNState.Connected -> AccessState.AccessStateConnected
        VPNState.Connecting, VPNState.Reconnecting -> AccessState.AccessStateResumed
        VPNState.ConnectionError, VPNState.Disconnected, VPNState.Unknown -> AccessState.AccessStateError
    }
}
