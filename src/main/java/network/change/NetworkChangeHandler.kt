/*
 * Reacts to network changes in three ways: it reports a connectivity event to the device manager
 * on every change, validates the VPN only when the network comes back from NETWORK_OFF, and
 * records non-MITM Wi-Fi networks as scanned history items.
 */
package network.change

import com.obvoza.history.db.HistoryItemType
import com.obvoza.vpn.VpnUtils
import com.gallarix.core.policy.enums.RiskLevel
import app.device2.DeviceManager
import app.log.AppLogger
import app.log.LogCategory.ONP_CONFIG
import devices.ConnectivityEvent
import app.policy.factory.HistoryReporter
import network.NetworkChangeListener
import app.detection.collect.NetworkType
import app.detection.collect.NetworkMonitor

class NetworkChangeHandler(
    private val historyManager: HistoryReporter,
    private val vpnUtils: VpnUtils,
    private val sbmLocalServerImpl: DeviceManager
) : NetworkChangeListener {

    override fun onNetworkChanged(previousNetwork: NetworkType, currentNetwork: NetworkType) {
        sbmLocalServerImpl.reportEvent(ConnectivityEvent.ConnectivityEventType.CONNECTIVITY_CHANGED)
        if (isNetworkRestored(previousNetwork, currentNetwork)) {
            AppLogger.info(ONP_CONFIG, "Validate VPN after connectivity restored")
            vpnUtils.validateVpn("CONNECTIVITY_RESTORED")
        }
    }
    
    override fun onWifiChanged(ssid: String, isMitm: Boolean) {
        // MITM networks add no history entry here, and every other network is stored under its
        // normalized SSID with risk level UN.
        if (!isMitm) {
            val networkId = NetworkMonitor.normalizeSsid(ssid)
            historyManager.addItem(HistoryItemType.NETWORK_SCANNED,
                RiskLevel.UN, networkId)
        }
    }

    /**
     * This is true only for a move off NETWORK_OFF: NETWORK_OFF to any other type gives true,
     * while NETWORK_OFF to NETWORK_OFF, or a change between two other types, gives false.
     */
    fun isNetworkRestored(lastNetworkType: NetworkType, currentNetworkType: NetworkType): Boolean =
        lastNetworkType == NetworkType.NETWORK_OFF
            && currentNetworkType != NetworkType.NETWORK_OFF
    
}
