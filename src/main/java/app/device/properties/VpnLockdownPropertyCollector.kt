/*
 * Reports whether VPN lockdown is in effect as the VpnLockdown device property and stores the same
 * flag in settings so it can be read later; any exception is logged and swallowed.
 */
package app.device.properties

import com.obvoza.vpn.VpnUtils
import com.obvoza.vpn.OnpManager
import app.events.SettingsStore
import app.prefs2.AppSettings
import app.logging.logInfo
import app.logging.logError
import app.log.LogCategory
import com.gallarix.core.device.properties.model.DeviceProperty
import device.props.PropertiesListener

class VpnLockdownPropertyCollector(
        private val vpnUtils: VpnUtils,
        private val onpManager: OnpManager,
        private val persistenceManager: SettingsStore
) : PropertiesListener {

    override fun onItemsReceived(properties: MutableCollection<DeviceProperty>) {
        try {
            // Short-circuits: lockdown is only queried when network inspection is on and VPN
            // permission is granted, otherwise the result is false.
            val vpnLockdown = onpManager.isNetworkInspectionEnabled() && hasVpnPermission() && vpnUtils.vpnLockdown
            logInfo(LogCategory.ONP_CONFIG, "Vpn lockdown is $vpnLockdown")
            properties.add(DeviceProperty("VpnLockdown", vpnLockdown, null))
            persistenceManager.putBoolean(AppSettings.BooleanSettingKey.HAS_VPN_LOCKDOWN, vpnLockdown)
        } catch (error: Exception) {
            logError(LogCategory.ONP_CONFIG, "Error while checking vpn lockdown", error)
        }

    }


    fun hasVpnPermission(): Boolean {
        return vpnUtils.isVpnPermissionGranted(false)
    }

}
