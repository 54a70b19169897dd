package wifi

/**
 * A Wi-Fi network in the connection history: when it was last connected, its BSSID (address) and
 * SSID (name). Two entries are equal when address and name are, whatever the time, so the history
 * holds each network once and a reconnection replaces its entry.
 */
open class WifiNetwork(val time: Long, val address: String?, val name: String?) {

    override fun equals(other: Any?): Boolean =
        other is WifiNetwork && other.address == address && other.name == name

    override fun hashCode(): Int = 31 * address.hashCode() + name.hashCode()
}
