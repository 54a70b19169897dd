/*
 * Adds two flags describing VPN and SSL-inspection readiness to the collected properties. The VPN
 * flag is computed fresh on every call. The CA flag depends on whether the OnpVpnManager SDK is
 * initialized: if it is not, the last value stored in PropertyDao under the same key is reused;
 * otherwise the flag is derived from the current SSL inspection mode.
 */
package app.device.properties

import com.obvoza.vpn.VpnUtils
import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.OnpVpnManager
import app.api2.PropertyDao
import app.logging.logInfo
import app.logging.logVerbose
import app.logging.logDebug
import app.log.LogCategory
import onp2.SslInspectionMode
import com.gallarix.core.device.properties.model.DeviceProperty
import device.props.PropertiesListener

class VpnSecurityPropertyCollector(
        private val vpnUtils: VpnUtils,
        private val onpManager: OnpManager,
        private val onpSdkAdapter: OnpVpnManager,
        private val devicePropertyModelDao: PropertyDao
) : PropertiesListener {

    /**
     * Keeps the explicit null check on the stored model instead of an elvis expression.
     */
    @Suppress("IfThenToElvis")
    override fun onItemsReceived(properties: MutableCollection<DeviceProperty>) {
        val vpnPermissionEnabledAndroid: Boolean
        if (onpManager.isNetworkInspectionEnabled()) {
            // True here means permission is not granted. When inspection is disabled, the value is
            // always false.
            vpnPermissionEnabledAndroid = !vpnUtils.isVpnPermissionGranted(false)
            logInfo(LogCategory.ONP_CONFIG, "VPN Permission not granted: $vpnPermissionEnabledAndroid")
        } else {
            vpnPermissionEnabledAndroid = false
            logDebug(LogCategory.ONP_CONFIG, "no need for vpn permission by device config")
        }
        properties.add(DeviceProperty("VpnServiceDisabledAndroid", vpnPermissionEnabledAndroid))

        val ssCAInstalledNotification: Boolean
        val sdkInitialized = onpSdkAdapter.isInitialized()
        val mode = onpManager.getSslInspectionMode()

        if (!sdkInitialized) {
            logVerbose(LogCategory.ONP_SSL_INSPECTION, "ONP not initialized")
            val model = devicePropertyModelDao.getByKey("SslInspectionCANotInstalled")

            if (model != null) {
                val pastPropertyValue = model.value
                logVerbose(LogCategory.ONP_SSL_INSPECTION, "using existing CA certificate property value: $pastPropertyValue")
                // toBooleanStrictOrNull accepts only an exact "true" or "false", so a stored
                // "TRUE" or "yes" becomes false.
                ssCAInstalledNotification = pastPropertyValue!!.toBooleanStrictOrNull() ?: false
            } else {
                ssCAInstalledNotification = false
            }
        } else {
            // SELF_SIGNED_CA asks whether the self-signed CA is untrusted. CENTRAL_CA reports true
            // when no CA at all is trusted. Any other mode reports false.
            if (mode == SslInspectionMode.SELF_SIGNED_CA) {
                ssCAInstalledNotification = onpManager.isSslInspectionCaNotTrusted(true)
                logInfo(LogCategory.ONP_SSL_INSPECTION, "Self Signed CA certificate not installed: $ssCAInstalledNotification")
            } else if (mode == SslInspectionMode.CENTRAL_CA) {
                ssCAInstalledNotification = !onpManager.isSslInspectionAnyCaTrusted()
                logInfo(LogCategory.ONP_SSL_INSPECTION, "Intermediate Signed CA certificate not installed: $ssCAInstalledNotification")
            } else {
                ssCAInstalledNotification = false
            }
        }

        properties.add(DeviceProperty("SslInspectionCANotInstalled", ssCAInstalledNotification))
    }
}
