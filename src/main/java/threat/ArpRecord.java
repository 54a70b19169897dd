package threat;

/**
 * The gateway seen on a Wi-Fi network at one moment: the network's name and BSSID, the gateway's
 * address and MAC address, and the time in milliseconds.
 */
public class ArpRecord {
    private final String ssid;
    private final String bssid;
    private final String gatewayIp;
    private final String gatewayMac;
    private final long lastUpdate;

    public ArpRecord(String ssid, String bssid, String gatewayIp, String gatewayMac, long lastUpdate) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.gatewayIp = gatewayIp;
        this.gatewayMac = gatewayMac;
        this.lastUpdate = lastUpdate;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getGatewayIp() {
        return gatewayIp;
    }

    public String getGatewayMac() {
        return gatewayMac;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }
}
