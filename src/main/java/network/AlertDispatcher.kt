package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.config.DeviceChecks
import app.detection.collect.NetworkMonitor
import app.log.LogCategory
import app.logging.logInfo

/**
 * Watches the device's default network: once started, each network that comes or goes is handed
 * to the NetworkChangeHandler, which compares the connectivity type and runs the Wi-Fi checks.
 */
class AlertDispatcher(
    context: Context,
    deviceChecks: DeviceChecks,
    private val networkMonitor: NetworkMonitor,
    private val connectivityManager: ConnectivityManager,
    private val networkChangeHandler: NetworkChangeHandler,
) {
    private var started = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = onChange(network)

        override fun onLost(network: Network) = onChange(network)
    }

    /** Registers for network changes once; later calls do nothing. */
    @Synchronized
    fun start() {
        if (started) return
        started = true
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    private fun onChange(network: Network) {
        logInfo(LogCategory.NETWORK, "network change: ${networkMonitor.getConnectionType(network)}")
        networkChangeHandler.handleConnectivityChange()
    }
}
