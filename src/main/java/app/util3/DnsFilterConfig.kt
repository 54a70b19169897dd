package app.util3

import app.auth.state.AuthState
import com.obvoza.security.fox.R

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
}
