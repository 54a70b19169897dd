/*
 * Sealed hierarchy of states. Connected records whether always-on applies and Error whether it is
 * fatal; every other state is a singleton.
 */
package com.obvoza.vpn.sase

/*
  Connection states of the SASE VPN.
 */
sealed class SaseState {
    data object Disabled : SaseState()
    data object Idle : SaseState()

    data object Connecting : SaseState()
    data class Connected(val alwaysOn: Boolean) : SaseState()

    data object Disconnecting : SaseState()
    data object ErrorNoOnp : SaseState()
    data class Error(val fatal: Boolean) : SaseState()

    data object PostureBlocked : SaseState()
    data object LoginRequired : SaseState()
}
