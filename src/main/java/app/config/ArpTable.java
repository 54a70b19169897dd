/*
 * Stores and looks up ArpRecord entries per Wi-Fi network through WifiNetworkDao, keyed by BSSID,
 * SSID and gateway IP, and converts stored entities back with toEntry. It also turns packed IPv4
 * numbers into dotted text, reads the MAC for an IP from the kernel ARP table at /proc/net/arp,
 * and compares MAC prefixes.
 */
package app.config;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import app.api2.WifiNetworkDao;
import app.log.AppLogger;
import app.log.LogCategory;
import threat.ArpRecord;

public class ArpTable {

    public final WifiNetworkDao store;

    public ArpTable(WifiNetworkDao store) {
        this.store = store;
    }

    public String formatAddress(long ipAddress) {
        StringBuilder ip = new StringBuilder();
        ip.append(ipAddress & 0xff);
        for (int i = 1; i < 4; i++) {
            ipAddress = ipAddress >> 8;
            ip.append(".");
            ip.append(ipAddress & 0xff);
        }
        return ip.toString();
    }

    public void insert(ArpRecord arpRecord) {
        store.upsertNetwork(arpRecord);
    }

    /**
     * Returns null when the store has no record for this BSSID, SSID and gateway IP triple.
     */
    public ArpRecord lookupEntry(String bssid, String ssid, String gatewayIp) {
        detection.ArpRecordEntity record = store.findByNetwork(bssid, ssid, gatewayIp);
        if (record != null)
            return this.toEntry(record);
        return null;
    }

    /**
     * Uses the same low-byte-first order as formatAddress, for an int; masking with 0xFF drops the
     * sign bits that >> copies in, so 0xC0 in the top byte still prints 192.
     */
    public String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    public ArpRecord toEntry(detection.ArpRecordEntity record) {
        // lastUpdate is unboxed with longValue(), so a record whose lastUpdate is null cannot be
        // converted.
        return new ArpRecord(record.ssid, record.bssid, record.gwIp, record.gwMac, record.lastUpdate.longValue());
    }

    public String lookupMac(String ip) {
        BufferedReader bufferedReader = null;
        String mac = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                // Columns are separated by runs of spaces: index 0 is the IP address and index 3
                // the hardware address. The header line's fourth token is "type", which fails the
                // MAC pattern and is skipped.
                String[] splitted = line.split(" +");
                if ((splitted != null) && (splitted.length >= 4)) {
                    String targetIP = splitted[0];
                    // The pattern accepts any 17 characters with colons at every third position,
                    // so an all-zero address also passes.
                    if (splitted[3].matches("..:..:..:..:..:..")) {
                        // the last matching entry wins
                        if (targetIP.equals(ip)) {
                            mac = splitted[3];
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        // Null when no line matches the IP or the file cannot be read.
        return mac;
    }

    public boolean matchesPrefix(String mac, String otherMac) {
        // mac must have at least 8 characters. For example, "a4:2b:b0:11:22:33" gives "a4:2b:b0".
        // The match is case-sensitive.
        String prefix = mac.substring(0, 8); // first three bytes of the mac address
        if (otherMac.startsWith(prefix)) {
            return true;
        }
        return false;
    }

    public void removeOldRecords(long timestamp) {
        AppLogger.error(LogCategory.ARP_DETECTION, "removeOldRecodes: about to remove all Arp recodes with last update < " + timestamp);
        store.deleteOlderThan(timestamp);
    }

    public void remove(ArpRecord arpRecord) {
        store.deleteNetwork(arpRecord);
    }
}
