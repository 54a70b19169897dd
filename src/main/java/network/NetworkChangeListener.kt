package network

import app.detection.collect.NetworkType

/**
 * Told when the device's connectivity type changes and when a Wi-Fi network has been checked for
 * a man in the middle.
 */
interface NetworkChangeListener {

    fun onNetworkChanged(previousNetwork: NetworkType, currentNetwork: NetworkType)

    fun onWifiChanged(ssid: String, isMitm: Boolean)
}
