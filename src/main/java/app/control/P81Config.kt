package app.control

import app.access.AccessState

/**
 * Passed to VpnSdk.initialize; accessState becomes the first published state.
 */
data class P81Config(
    val vpnControlListener: VpnSdk.VpnController,
    val accessState: AccessState
)
