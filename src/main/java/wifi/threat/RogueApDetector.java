/*
 * Flags a possible rogue access point. This happens when the device is on Wi‑Fi, its SSID is in
 * the configured corporate SSID list, and its external IP is not in the configured corporate IP
 * list. detectRogueAp returns (true, a JSON object with ip and ssid) only in that case. Skipped
 * checks, an empty IP and exceptions all give (false, null).
 */
package wifi.threat;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Pair;

import com.google.gson.JsonObject;

import app.config.DeviceChecks;
import app.config.GeoLocationUtils;
import app.detection.collect.NetworkMonitor;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.prefs2.AppSettings;
import textutil.StringUtils;

public class RogueApDetector {
    public final SettingsStore settings;
    public final GeoLocationUtils gpsChecker;
    public final NetworkMonitor wifiHelper;
    public final WifiManager wifiManager;
    public final DeviceChecks permissions;

    public RogueApDetector(SettingsStore settings, GeoLocationUtils gpsChecker, NetworkMonitor wifiHelper, WifiManager wifiManager, DeviceChecks permissions) {
        this.settings = settings;
        this.gpsChecker = gpsChecker;
        this.wifiHelper = wifiHelper;
        this.wifiManager = wifiManager;
        this.permissions = permissions;
    }

    public Pair<Boolean, String> detectRogueAp() {
        try {
            AppLogger.error(LogCategory.ROGUE_DETECTION, "Running rogue ap detection");
            if (wifiHelper.isWifiConnected()) {
                // From API O_MR1 the check needs both location permission and enabled GPS;
                // permission is tested first, so a missing permission is the one logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && !permissions.hasLocationPermission()) {
                    AppLogger.warn(LogCategory.ROGUE_DETECTION, "no location permissions, skipping ap detection");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && gpsChecker.isGpsDisabled()) {
                    AppLogger.warn(LogCategory.ROGUE_DETECTION, "no gps, skipping ap detection");
                } else {

                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    String ssidRaw = wifiHelper.getSsid(connectionInfo);
                    AppLogger.error(LogCategory.ROGUE_DETECTION, "found ssid: " + ssidRaw);
                    // Membership is an exact string match. An SSID not in the list ends the check
                    // before any external IP lookup.
                    if (settings.getStrings(AppSettings.StringSettingKey.ROGUE_ACCESS_CORPORATE_SSIDS).contains(ssidRaw)) {
                        String externalIpAddress = wifiHelper.getExternalIp();
                        AppLogger.error(LogCategory.ROGUE_DETECTION, String.format("got %s for ssid: %s", externalIpAddress, ssidRaw));
                        // An empty or null IP cannot be compared, so it is logged and treated as
                        // not rogue.
                        if (StringUtils.isNotEmpty(externalIpAddress)) {
                            if (!settings.getStrings(
                                    AppSettings.StringSettingKey.ROGUE_ACCESS_CORPORATE_EXTERNAL_IPS).contains(externalIpAddress)) {
                                AppLogger.warn(LogCategory.ROGUE_DETECTION, "Rogue AP is detected");
                                String details = buildDetails(externalIpAddress, ssidRaw);
                                return Pair.create(true, details);
                            }
                        } else {
                            AppLogger.warn(LogCategory.ROGUE_DETECTION, "got empty or null ip");
                        }
                    }
                }
            } else {
                AppLogger.warn(LogCategory.ROGUE_DETECTION, "Wifi is not connected, skipping ap detection");
            }
        } catch (Exception e) {
            AppLogger.warnWithThrowable(LogCategory.ROGUE_DETECTION, "Error in rogue ap detection", e);
        }
        return Pair.create(false, null);
    }

    /**
     * JsonObject escapes both values, giving text of the form {"ip":"…","ssid":"…"}.
     */
    public final String buildDetails(String externalIpAddress, String ssidRaw) {
        JsonObject obj = new JsonObject();
        obj.addProperty("ip", externalIpAddress);
        obj.addProperty("ssid", ssidRaw);
        return obj.toString();
    }
}
