/*
 * Handles a connectivity change. It compares the type NetworkMonitor reports now with the type
 * remembered in connectivityType, refreshes Wi-Fi state, and notifies NetworkChangeListener only
 * when the type actually changed.
 */
package network

import android.net.ConnectivityManager
import app.detection.collect.NetworkMonitor
import app.detection.collect.NetworkType
import app.events.SettingsStore
import app.log.AppLogger
import app.log.LogCategory
import wifi.threat.MitmDetector

class NetworkChangeHandler(val persistenceManager: SettingsStore,
                           val networkUtils: NetworkMonitor,
                           val connectivityManager: ConnectivityManager,
                           val wifiMitmManager: MitmDetector,
                           val networkEventsHandler: NetworkChangeListener,
                           val insecureWifiDetector: InsecureWifiDetector) {

    /**
     * Seeded from the monitor at construction, so the first change is measured against the type
     * seen when this object was built.
     */
    var connectivityType = networkUtils.activeConnectionType

    /**
     * Handles connectivity changes
     */
    fun handleConnectivityChange() {
        // An exception at any step skips the remaining steps and is only logged at debug level.
        try {
            // The old value must be read before connectivityType is overwritten; otherwise the
            // change check below would always see equal types.
            val previousConnectionType = connectivityType
            connectivityType = networkUtils.activeConnectionType

            AppLogger.error(LogCategory.NETWORK, "handling network change from: $previousConnectionType to: $connectivityType")

            if (NetworkType.WIFI == connectivityType) {
                persistenceManager.putString(SettingsStore.SettingKey.LAST_WIFI_DEFAULT_GATEWAY_IP, networkUtils.userAgent)
            }

            // MITM invalidation and the Wi-Fi security check run on every call, even when the type
            // is unchanged.
            wifiMitmManager.invalidate("onConnectivityChange", null)
            insecureWifiDetector.checkWifiSecurity(connectivityType)
            if (connectivityType != previousConnectionType) {
                AppLogger.error(LogCategory.NETWORK, "new connectivity change")
                networkEventsHandler.onNetworkChanged(previousConnectionType, connectivityType)
                networkUtils.recordWifiNetwork(connectivityManager.activeNetworkInfo)
            }

        } catch (e: Exception) {
            AppLogger.debugWithThrowable(LogCategory.NETWORK, "error handling network change", e)
        }
    }
}
