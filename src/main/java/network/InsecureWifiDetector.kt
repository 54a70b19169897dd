/*
 * Reports the current Wi-Fi's security status as a WifiInsecureStatus device property, scheduled
 * once through DevicePropertiesScheduler. checkWifiSecurity does nothing below Android 12 (API
 * 31). On Wi-Fi it classifies networkUtils.wifiSecurityType, and on any other connection it
 * reports the network as not insecure.
 */
package network

import android.os.Build
import app.detection.collect.NetworkMonitor
import app.detection.collect.NetworkType
import app.log.AppLogger
import app.log.LogCategory
import app.scheduling.DevicePropertiesScheduler
import com.gallarix.core.device.properties.model.DeviceProperty
import org.json.JSONException
import org.json.JSONObject

class InsecureWifiDetector(val deviceInfoManager: DevicePropertiesScheduler,
                           val networkUtils: NetworkMonitor) {

    /**
     * Checks the security type of the connected Wi-Fi (if such exists).
     */
    fun checkWifiSecurity(currentConnectivityType: NetworkType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Any exception, including a JSONException from buildSsidJson, is logged at debug
            // level, and nothing is reported for that call.
            try {
                if (NetworkType.WIFI == currentConnectivityType) {
                    val securityType = networkUtils.wifiSecurityType
                    AppLogger.error(LogCategory.WIFI, "Detecting unsecure wifi [wifiSecurityType=$securityType]")

                    val insecure = isInsecureSecurityType(securityType)
                    // The SSID JSON is built only for an insecure network; a secure one is
                    // reported with null details.
                    reportWifiStatus(insecure, if (insecure) buildSsidJson() else null)

                } else {
                    AppLogger.error(LogCategory.WIFI, "Reporting no unsecure wifi since connectivity type is not wifi")
                    reportWifiStatus(false)
                }

            } catch (e: Exception) {
                AppLogger.debugWithThrowable(LogCategory.WIFI, "Problem detecting unsecure wifi", e)
            }
        }
    }

    /**
     * True only for the three values 0, 1 and -1; for example, 2 gives false.
     */
    fun isInsecureSecurityType(securityType: Int) = securityType == 0 || securityType == 1 || securityType == -1

    fun reportWifiStatus(unsecured: Boolean, details: String? = null) {
        deviceInfoManager.scheduleOneTime("reportUnsecuredWifiProperty",
                DeviceProperty("WifiInsecureStatus", unsecured, details))
    }

    /**
     * Builds the ssid json
     * @return ssid json
     */
    @Throws(JSONException::class)
    fun buildSsidJson(): String {
        // Yields a one-key JSON object whose ssid entry holds networkUtils.currentSsid.
        return JSONObject().apply {
            put("ssid", networkUtils.currentSsid)
        }.toString()
    }
}
