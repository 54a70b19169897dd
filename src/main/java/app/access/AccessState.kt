package app.access

/**
 * The VPN connection as the private access card sees it; PrivateAccessViewModel maps each
 * state to one ConnectionState.
 */
sealed class AccessState {
    object AccessStateResumed : AccessState()
    object AccessStateDisconnected : AccessState()
    object AccessStateConnected : AccessState()
    object AccessStateError : AccessState()
}
