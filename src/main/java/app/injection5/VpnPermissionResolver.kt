/*
 * Lists the VPN item while network inspection is enabled, and asks VpnUtils whether VPN consent is
 * granted.
 */
package app.injection5

import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.VpnUtils

class VpnPermissionResolver(
    private val vpnUtils: VpnUtils,
    private val onpManager: OnpManager
): BasePermissionItem(PermissionType.VPN)   {
    override fun isGranted() = vpnUtils.isVpnPermissionGranted(true)
    override fun canRequest() = onpManager.isNetworkInspectionEnabled()
}
