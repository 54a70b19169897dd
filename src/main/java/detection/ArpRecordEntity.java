package detection;

/**
 * A row of arp_records: the gateway's address and MAC address last seen on one Wi-Fi network,
 * and when.
 */
public class ArpRecordEntity {
    public Long recordId;
    public String ssid;
    public String bssid;
    public String gwIp;
    public String gwMac;
    public Long lastUpdate;

    public ArpRecordEntity(Long recordId, String ssid, String bssid, String gwIp, String gwMac, Long lastUpdate) {
        this.recordId = recordId;
        this.ssid = ssid;
        this.bssid = bssid;
        this.gwIp = gwIp;
        this.gwMac = gwMac;
        this.lastUpdate = lastUpdate;
    }
}
