/*
 * Pairs the VPN controller with the access state that VpnSdk.initialize starts from.
 */
package app.control

import app.sase.SaseAccessState

data class P81Config(
    val vpnControlListener: VpnSdk.VpnController,
    val accessState: SaseAccessState
)
