/*
 * Decides whether the gateway of the current Wi‑Fi network has changed its MAC address in a way
 * that suggests ARP poisoning. checkArpPoisoning takes a snapshot through collectArpData: SSID,
 * BSSID, the gateway IP from DHCP, that IP's MAC from the ARP table, and the current time. It then
 * looks up the stored record for the same SSID, BSSID and gateway IP and compares the two MACs.
 * Records older than the configured lifetime are discarded instead of compared. The ArpTable is
 * the shared store: the check inserts and removes records, and clearData prunes by the same
 * lifetime.
 */
package wifi.threat;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.gallarix.core.gson.GsonUtils;

import app.cleanup.DataClearJob;
import app.config.ArpTable;
import app.config.DeviceChecks;
import app.detection.collect.NetworkMonitor;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import textutil.StringUtils;
import threat.ArpRecord;

public class ArpPoisonDetector implements DataClearJob {

    public final WifiManager wifiManager;
    public final DeviceChecks permissions;
    /**
     * Does two jobs: converts and resolves addresses (intToIp, lookupMac), and persists past
     * snapshots keyed by SSID, BSSID and gateway IP.
     */
    public final ArpTable arpRecords;
    public final SettingsStore settings;
    public final NetworkMonitor wifiHelper;
    public final GsonUtils gson;

    public ArpPoisonDetector(WifiManager wifiManager, DeviceChecks permissions,
                             ArpTable arpRecords, SettingsStore settings,
                             NetworkMonitor wifiHelper, GsonUtils gson) {
        this.wifiManager = wifiManager;
        this.permissions = permissions;
        this.arpRecords = arpRecords;
        this.settings = settings;
        this.wifiHelper = wifiHelper;
        this.gson = gson;
    }

    /**
     * Returns a new snapshot, or null when info is null, when the BSSID, SSID or gateway MAC is
     * empty, or when either address equals the literal rejected below. Exceptions are logged and
     * also give null, so callers only ever need a null check.
     */
    public final ArpRecord collectArpData(WifiInfo info) {
        try {
            if (info != null) {
                // The time is read once, before the lookups, and becomes the record's lastUpdate,
                // which isRecordFresh and clearData later measure against.
                long now = System.currentTimeMillis();
                String bssid = info.getBSSID();
                if (StringUtils.isEmpty(bssid)) {
                    AppLogger.warn(LogCategory.ARP_DETECTION, "empty bssid");
                    return null;
                }
                if ("02:00:00:00:00:00".equals(bssid)) {
                    AppLogger.warn(LogCategory.ARP_DETECTION, "bad arp ssid: " + bssid);
                    return null;
                }

                String ssid = wifiHelper.getSsid(info);
                if (StringUtils.isEmpty(ssid)) {
                    AppLogger.warn(LogCategory.ARP_DETECTION, "empty ssid");
                    return null;
                }
                // The DHCP gateway arrives as an int and is converted to text before the ARP
                // lookup. A gateway with no ARP entry yields an empty MAC and therefore a null
                // result.
                String gatewayIp = arpRecords.intToIp(wifiManager.getDhcpInfo().gateway);
                String gatewayMac = arpRecords.lookupMac(gatewayIp);
                if (StringUtils.isEmpty(gatewayMac)) {
                    AppLogger.warn(LogCategory.ARP_DETECTION, "empty mac");
                    return null;
                }
                if ("02:00:00:00:00:00".equals(gatewayMac)) {
                    AppLogger.warn(LogCategory.ARP_DETECTION, "bad arp mac: " + gatewayMac);
                    return null;
                }

                ArpRecord arpRecord = new ArpRecord(ssid, bssid, gatewayIp, gatewayMac, now);
                return arpRecord;
            }  else {
                AppLogger.warn(LogCategory.ARP_DETECTION, "connection info is null");
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(LogCategory.ARP_DETECTION, "Error collecting arp data", e);
        }
        return null;
    }

    /**
     * Synchronized so that two checks cannot interleave their lookup, insert and remove calls on
     * the shared table. Returns (true, JSON details) only when poisoning is flagged, and (false,
     * truncated exception message) on failure. It returns (false, null) in every other case,
     * including each skipped precondition.
     */
    public synchronized Pair<Boolean, String> checkArpPoisoning() {
        AppLogger.error(LogCategory.ARP_DETECTION, "Starting arp check....");
        try {
            if (wifiHelper.isWifiConnected()) {
                // From API level 27 the connection info is read only with location permission;
                // below that level the check runs without it.
                if (!(Build.VERSION.SDK_INT >= 27) || permissions.hasLocationPermission()) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    SupplicantState state = connectionInfo.getSupplicantState();
                    // Only a fully associated connection is compared; any other supplicant state
                    // is logged and reported as no poisoning.
                    if (SupplicantState.COMPLETED.equals(state)) {
                        ArpRecord currentArpData = collectArpData(connectionInfo);
                        if (currentArpData != null) {
                            AppLogger.error(LogCategory.ARP_DETECTION, "current arp data: " + currentArpData);
                            // The stored MAC is not part of the key, so a snapshot with a changed
                            // MAC still finds the earlier record for the same network and gateway.
                            ArpRecord oldArpData = arpRecords.lookupEntry(currentArpData.getSsid(), currentArpData.getBssid(), currentArpData.getGatewayIp());
                            if (oldArpData != null) {
                                AppLogger.error(LogCategory.ARP_DETECTION, "previous arp data: " + oldArpData);
                                // A stale record is removed, not replaced, so the next check sees
                                // the network as new and stores a fresh baseline. For example,
                                // with a lifetime of 3 600 000 ms, a record 4 000 000 ms old is
                                // dropped without comparison.
                                if (isRecordFresh(oldArpData.getLastUpdate())) {
                                    String oldMac = oldArpData.getGatewayMac();
                                    String newMac = currentArpData.getGatewayMac();
                                    // The branches below are tried in order and the first match
                                    // wins. Only the high-sensitivity branch and the final branch
                                    // set this flag.
                                    boolean arpPoisonFound = false;
                                    // An empty stored MAC is unusable as a baseline, so the record
                                    // is deleted; the next check then inserts a new one.
                                    if (StringUtils.isEmpty(oldMac)) {
                                        arpRecords.remove(oldArpData);
                                        AppLogger.warn(LogCategory.ARP_DETECTION, String.format("Bad mac - old: %s new: %s, no arp poison", oldMac, newMac));
                                    } else if (StringUtils.isEmpty(newMac)) {
                                        AppLogger.debug(LogCategory.ARP_DETECTION, String.format("Bad mac - old: %s new: %s, no arp poison", oldMac, newMac));
                                    } else if (oldMac.equals(newMac)) {
                                        // Re-inserting the same MAC refreshes lastUpdate, so the
                                        // freshness window slides forward while the gateway stays
                                        // unchanged.
                                        arpRecords.insert(currentArpData);
                                        AppLogger.error(LogCategory.ARP_DETECTION, String.format("same mac old: %s new: %s , no arp poison", oldMac, newMac));
                                    } else if (oldArpData.getBssid().equals(newMac)) {
                                        arpRecords.insert(currentArpData);
                                        AppLogger.error(LogCategory.ARP_DETECTION, "ap is gw, no arp poison");
                                    } else if (settings.getBoolean(SettingsStore.BooleanKey.IS_ARP_HIGH_SENSITIVITY)) {
                                        AppLogger.error(LogCategory.ARP_DETECTION, "skipping vendor check");
                                        arpPoisonFound = true;
                                    } else if (arpRecords.matchesPrefix(oldMac, newMac)) {
                                        AppLogger.error(LogCategory.ARP_DETECTION, String.format("same vendor old: %s new: %s , no arp poison", oldMac, newMac));
                                    } else {
                                        arpPoisonFound = true;
                                    }

                                    if (arpPoisonFound) {
                                        // The details hold the Wi‑Fi description as a nested
                                        // object, while both records are added as JSON strings,
                                        // that is, as quoted text inside this object.
                                        JsonObject obj = new JsonObject();
                                        obj.add("WifiDetails", wifiHelper.toWifiJson(connectionInfo));
                                        obj.addProperty("newArpData", gson.toJson(currentArpData));
                                        obj.addProperty("oldArpData", gson.toJson(oldArpData));

                                        String details = obj.toString();
                                        AppLogger.warn(LogCategory.ARP_DETECTION, "ARP attack is detected:\n" + obj);
                                        return Pair.create(true, details);
                                    }
                                } else {
                                    arpRecords.remove(oldArpData);
                                    AppLogger.error(LogCategory.ARP_DETECTION, "previous record too old, no arp poison");
                                }
                            } else {
                                arpRecords.insert(currentArpData);
                                AppLogger.error(LogCategory.ARP_DETECTION, "new network, no arp poison");
                            }
                        } else {
                            AppLogger.error(LogCategory.ARP_DETECTION, "No connection info, no arp poison");
                        }
                    } else {
                        AppLogger.error(LogCategory.ARP_DETECTION, String.format("SupplicantState is %s, no arp poison", state.toString()));
                    }
                } else {
                    AppLogger.error(LogCategory.ARP_DETECTION, "no location permissions, no arp poison");
                }
            } else {
                AppLogger.error(LogCategory.ARP_DETECTION, "wifi not connected, no arp poison");
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(LogCategory.ARP_DETECTION, "Error while checking arp poison", e);
            // Even on failure the first element is false; the second carries a shortened exception
            // message for the caller.
            return Pair.create(false, permissions.getTruncatedMessage(e));
        }
        return Pair.create(false, null);
    }

    /**
     * True while strictly less time than the lifetime has passed. With a lifetime of 600 000 ms, a
     * record updated 599 999 ms ago is fresh and one updated 600 000 ms ago is not. A lastUpdate
     * in the future gives a negative difference and counts as fresh.
     */
    public final boolean isRecordFresh(long lastUpdate) {
        long diff = System.currentTimeMillis() - lastUpdate;
        long expiry = settings.getLong(SettingsStore.LongKey.ARP_RECORD_LIFETIME_MILLIS);
        return expiry > diff;
    }

    @Override
    public void clearData() {
        // The cutoff is now minus the lifetime. For example, with now at 10 000 000 ms and a
        // lifetime of 3 600 000 ms, the cutoff passed to removeOldRecords is 6 400 000.
        long time = System.currentTimeMillis() - settings.getLong(SettingsStore.LongKey.ARP_RECORD_LIFETIME_MILLIS);
        arpRecords.removeOldRecords(time);
    }
}
