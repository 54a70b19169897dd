/*
 * Device-level helpers on top of DeviceChecks: file copying and HTTP downloads, count formatting,
 * package and Play services queries, a hashed device id, Wi-Fi history and the log-sharing intent.
 * For the customer logo, fetchCustomerLogo reads the logo URL from deviceConfig. It either
 * downloads the logo through downloadFile to the path from getCustomerLogoPath or deletes a stale
 * copy there, and getCustomerLogoFile later checks that same path. The HTTP client and the
 * rogue-AP detector are held as providers and fetched only inside the calls that use them. Many
 * methods catch their own exceptions and return null, zero or a default instead of throwing.
 */
package device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.google.gson.Gson;
import com.obvoza.model.gp.GooglePlayServicesStatus;
import com.gallarix.core.device.properties.model.DeviceProperty;

import app.config.DeviceChecks;
import app.detection.collect.DeviceInfoProvider;
import app.detection.collect.NetworkMonitor;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.mtp.HttpClient;
import app.prefs2.AppSettings;
import app.resources2.StringResourceIds;
import app.security.DeviceRisk;

import wifi.WifiNetwork;
import wifi.WifiNetworkRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import wifi.threat.RogueApDetector;

public class DeviceSupport extends DeviceChecks {
    /**
     * Suffix for each power of 1000 from 10^3 to 10^18. formatCount picks the largest key not
     * above the count with floorEntry, which relies on the map being sorted by key.
     */
    public static final NavigableMap<Long, String> MAGNITUDE_SUFFIXES = new TreeMap();
    public final AppSettings deviceConfig;
    public final javax.inject.Provider<HttpClient> httpClientProvider;
    public final TelephonyManager telephonyManager;
    public final javax.inject.Provider<RogueApDetector> wifiInfoProvider;

    static {
        // Populate the NavigableMap with magnitude suffixes
        MAGNITUDE_SUFFIXES.put(1000L, "k");
        MAGNITUDE_SUFFIXES.put(1000000L, "M");
        MAGNITUDE_SUFFIXES.put(1000000000L, "G");
        MAGNITUDE_SUFFIXES.put(1000000000000L, "T");
        MAGNITUDE_SUFFIXES.put(1000000000000000L, "P");
        // 10^18 is the largest power of 1000 that fits in a long, so every positive long finds an
        // entry. Long.MAX_VALUE, about 9.22e18, scales to 92 and prints as 9.2E.
        MAGNITUDE_SUFFIXES.put(1000000000000000000L, "E");
    }

    /**
     * The HTTP client and rogue-AP detector providers are not resolved here. downloadFile,
     * downloadString and reportProperties call get() each time they need one.
     */
    public DeviceSupport(
            Context context,
            ConnectivityManager connectivityManager,
            AppSettings deviceConfig,
            TelephonyManager telephonyManager,
            PackageManager packageManager,
            DeviceInfoProvider deviceInfoProvider,
            NetworkMonitor networkMonitor,
            javax.inject.Provider<HttpClient> httpClientProvider,
            javax.inject.Provider<RogueApDetector> wifiInfoProvider
    ) {
        super(
                context,
                connectivityManager,
                deviceConfig,
                packageManager,
                deviceInfoProvider,
                networkMonitor
        );
        this.httpClientProvider = httpClientProvider;
        this.deviceConfig = deviceConfig;
        this.telephonyManager = telephonyManager;
        this.wifiInfoProvider = wifiInfoProvider;
    }

    /** The id of a local file's threat: the SHA-256 of its path (null when it can't be computed). */
    public String getPathHash(String path) {
        return sha256String(path);
    }

    /**
     * Copies all of file1 into file2, creating or truncating file2. The input channel is opened
     * before the try, so a missing file1 leaves nothing to close. If file2 fails to open, the
     * finally block still closes the input, and closeQuietly ignores the null output channel.
     */
    public void copyFile(File file1, File file2) throws IOException {
        FileChannel fileChannel1 = (new FileInputStream(file1)).getChannel();
        FileChannel fileChannel2 = null;

        try {
            fileChannel2 = (new FileOutputStream(file2)).getChannel();
            fileChannel1.transferTo(0L, fileChannel1.size(), fileChannel2);
        } finally {
            org.apache.commons.io.IOUtils.closeQuietly(fileChannel2);
            org.apache.commons.io.IOUtils.closeQuietly(fileChannel1);
        }

    }

    /**
     * From Android 10 (Q) on, the floating Wi-Fi settings panel is used; older versions get the
     * full Wi-Fi settings screen, because the panel action exists only from that level.
     */
    public Intent createWifiSettingsIntent() {
        // Determine the action based on Android version
        String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                Settings.Panel.ACTION_WIFI :
                Settings.ACTION_WIFI_SETTINGS;

        // Create and return the Intent with the determined action
        return new Intent(action);
    }

    /** A property key of a Wi-Fi threat: a MITM attack on the network, or an insecure Wi-Fi network. */
    public boolean isWifiIssue(String key) {
        return isMitmAttackType(key) || "WifiInsecureStatus".equals(key);
    }

    /**
     * Runs network I/O on the calling thread; downloadCustomerLogoAsync moves it to a new thread.
     * Every exception is logged and swallowed. A request that fails before writing leaves the
     * previous logo file in place.
     */
    public final void fetchCustomerLogo() {
        try {
            String logoUrl = this.deviceConfig.getString(AppSettings.StringSettingKey.TENANT_APP_LOGO);
            String filePath = this.getCustomerLogoPath();
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(logoUrl)) {
                this.downloadFile(logoUrl, filePath);
            } else {
                File logoFile = new File(filePath);
                if (logoFile.exists()) {
                    AppLogger.error(LogCategory.APPLICATION, "There is no customer logo in the device config, we will delete the file");
                    logoFile.delete();
                }
            }
        } catch (Exception exception) {
            AppLogger.debugWithThrowable(LogCategory.APPLICATION, "Failed to download customer logo", exception);
        }

    }

    /**
     * Fetches the URL through getWithUserAgent and writes the body to filePath, replacing any
     * existing file. A null response throws before the try. In every other case the finally block
     * closes the response, whether the write succeeds or throws, and errors from closing it are
     * ignored.
     */
    public void downloadFile(String responseUrl, String filePath) throws IOException {
        AppLogger.error(LogCategory.NETWORK_CALL, String.format("downloading %s to %s", responseUrl, filePath));
        okhttp3.Response response = this.httpClientProvider.get().getWithUserAgent(responseUrl);
        if (response == null) {
            throw new IOException("Unable to download file, response is null");
        }

        try {
            // Any unsuccessful response ends in IOException. The body is read whole
            // into memory before writing.
            if (response.isSuccessful()) {
                FileOutputStream fos = new FileOutputStream(filePath);
                try {
                    fos.write(response.body().bytes());
                } finally {
                    fos.close();
                }
                AppLogger.error(LogCategory.NETWORK_CALL, "finished downloading " + filePath);
            } else {
                throw new IOException("Failed to download file, response is not successful: " + response);
            }
        } finally {
            try {
                response.close();
            } catch (Exception exc) {
            }
        }

    }

    /**
     * Shortens positive counts with a suffix, truncating rather than rounding to one decimal. For
     * 1500 the entry is (1000, k), unit is 100 and scaledCount is 15, giving 1.5k. 2000 gives 20,
     * a whole number, so 2k. 25000 gives 250, not below 100, so 25k. 1999 gives 1.9k. Zero,
     * negatives and counts under 1000 come back as plain digits.
     */
    public String formatCount(long count) {
        String result = String.valueOf(count);

        try {
            if (count > 0L) {
                Map.Entry<Long, String> suffixEntry = MAGNITUDE_SUFFIXES.floorEntry(count);
                if (suffixEntry != null) {
                    Long key = suffixEntry.getKey();
                    String suffix = suffixEntry.getValue();
                    long unit = key / 10L;
                    long scaledCount = count / unit;
                    // scaledCount is in tenths of the unit. A decimal appears only when the value
                    // is under 10 units and its tenths digit is not zero.
                    if (scaledCount < 100L && scaledCount / 10.0D != (double) (scaledCount / 10L)) {
                        result = (double) scaledCount / 10.0D + suffix;
                    } else {
                        result = scaledCount / 10L + suffix;
                    }
                }
            }
        } catch (Exception exc) {
            AppLogger.debug(LogCategory.APPLICATION, "Failed to convert number to formatter text");
        }

        return result;
    }

    /**
     * Reads the whole stream as UTF-8 and closes it even on failure, so the caller must not use
     * the stream afterwards.
     */
    public String readStream(InputStream inputStream) throws IOException {
        String result;
        try {
            result = org.apache.commons.io.IOUtils.toString(inputStream, "UTF-8");
        } finally {
            org.apache.commons.io.IOUtils.closeQuietly(inputStream);
        }

        return result;
    }

    /**
     * Returns this app's own version code, or 0 when the lookup fails.
     */
    public int getVersionCode() {
        int versionCode = 0;

        try {
            PackageInfo packageInfo = this.packageManager.getPackageInfo(this.context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception exc) {
            AppLogger.debugWithThrowable(LogCategory.APPLICATION, "cant get version code", exc);
        }

        return versionCode;
    }

    /**
     * Both client-version labels use the same prefix but different version sources: timeFormatter
     * here, the inherited getVersion in getClientVersionLabel.
     */
    public String getClientVersion() {
        return "client-version:" + this.timeFormatter.getVersion();
    }

    /**
     * Returns null until a logo has been downloaded, or after fetchCustomerLogo deleted it.
     */
    public File getCustomerLogoFile() {
        String logoPath = this.getCustomerLogoPath();
        File logoFile = new File(logoPath);
        return logoFile.exists() ? logoFile : null;
    }

    /**
     * getDir creates the private directory on first use. The returned path is that directory plus
     * /customerLogo.png, and the download, delete and lookup of the logo all use it.
     */
    public final String getCustomerLogoPath() {
        String baseDir = this.context.getDir("gallarix_downloads", 0).toString();
        return String.format("%s/%s", baseDir, "customerLogo.png");
    }

    /**
     * Returns the body text whatever the status code, unlike downloadFile, which throws on an
     * unsuccessful response.
     */
    public String downloadString(String url) throws IOException {
        return this.httpClientProvider.get().getWithUserAgent(url).body().string();
    }

    /**
     * Queries GoogleApiAvailability for this context and returns the result code, its error string
     * and a presence flag. Any exception yields the no-argument status instead.
     */
    public GooglePlayServicesStatus checkGooglePlayServices() {
        try {
            com.google.android.gms.common.GoogleApiAvailability garManager = com.google.android.gms.common.GoogleApiAvailability.getInstance();
            int error = garManager.isGooglePlayServicesAvailable(this.context);
            String errorMessage = garManager.getErrorString(error);
            // 1 and 9 mean the services are missing or invalid
            boolean hasPlayServices = !(error == 1 || error == 9);

            AppLogger.error(LogCategory.APPLICATION, String.format("Has Google play services: [%s], code: [%s], reason: [%s]", hasPlayServices, error, errorMessage));

            return new GooglePlayServicesStatus(hasPlayServices, error, errorMessage);
        } catch (Exception exc) {
            GooglePlayServicesStatus status = new GooglePlayServicesStatus();
            AppLogger.debugWithThrowable(LogCategory.APPLICATION, "Error occurred while checking Google play services", exc);
            return status;
        }
    }

    /**
     * Returns the Secure android_id passed through timeFormatter.sha256_hex, never the raw value.
     * Returns null when the setting is absent or any exception occurs.
     */
    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        String androidId = null;

        try {
            String rawAndroidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
            if (rawAndroidId != null) {
                androidId = this.timeFormatter.sha256_hex(rawAndroidId);
            }
        } catch (Exception ignored) {
        }

        return androidId;
    }

    public String getClientVersionLabel() {
        return "client-version:" + this.getVersion();
    }

    /**
     * The copy is sorted newest first, and the LinkedHashSet keeps that order. When two entries
     * give equal WifiNetworkRecord keys, the newer one is kept. Results are WifiNetworkRecord
     * copies built from time, name and address.
     */
    public Set<WifiNetwork> getUniqueAppEntries() {
        Set<WifiNetwork> appEntries = this.threatConfig.getLastConnectedWifiNetworks();
        List<WifiNetwork> sortedEntries = new ArrayList(appEntries);
        sortedEntries.sort((first, second) ->
                Long.compare(second.getTime(), first.getTime())
        );
        Set<WifiNetwork> uniqueEntries = new LinkedHashSet();

        for (WifiNetwork entry : sortedEntries) {
            WifiNetworkRecord uniqueKey = new WifiNetworkRecord(entry.getTime(), entry.getName(), entry.getAddress());
            if (!uniqueEntries.contains(uniqueKey)) {
                uniqueEntries.add(uniqueKey);
            }
        }

        return uniqueEntries;
    }

    /**
     * Returns addresses only when a device configuration exists and the setting is non-empty. The
     * setting is parsed as a JSON array of strings. A parse error is logged and, like the other
     * cases, gives null.
     */
    public final String[] getLogEmailAddresses() {
        try {
            String emailConfig = this.deviceConfig.getString(AppSettings.StringSettingKey.REPORT_PROBLEMS_EMAIL);
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(emailConfig) &&
                    this.deviceConfig.getBoolean(SettingsStore.BooleanKey.HAS_DEVICE_CONFIGURATION)) {
                return new Gson().fromJson(emailConfig, String[].class);
            }
        } catch (Exception exc) {
            AppLogger.debugWithThrowable(LogCategory.LOGS, "error extracting email address", exc);
        }

        return null;
    }

    public boolean isGooglePlayServicesAvailable() {
        return this.checkGooglePlayServices().hasGooglePlayServices();
    }

    /**
     * Starts a new unmanaged thread on each call and returns at once. fetchCustomerLogo handles
     * its own errors, so nothing reaches the caller.
     */
    public void downloadCustomerLogoAsync(Set<String> logoUrls) {
        Runnable downloadTask = () -> {
            this.fetchCustomerLogo();
        };
        Thread logoThread = new Thread(downloadTask);
        logoThread.start();
    }

    /**
     * Exact, case-sensitive match against two fixed names; any other value, null included, gives
     * false.
     */
    public boolean isTrustedSecurityPackage(String packageName) {
        return "acmeguard".equals(packageName) || "orbitshield".equals(packageName);
    }

    /**
     * Only NameNotFoundException is caught, and it means not installed. Other exceptions from the
     * package manager propagate.
     */
    public boolean isPackageInstalled(String packageName) {
        try {
            this.packageManager.getPackageInfo(packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException exception) {
            return false;
        }
    }

    public boolean hasPhoneStatePermission() {
        String permission = "android.permission.READ_PHONE_STATE";
        return DeviceChecks.hasPermissions(this.context, permission);
    }

    /**
     * True when flag equals a DeviceRisk constant's name or the literal ADB key with its trailing
     * colon. A null flag passes the loop and throws NullPointerException on the last line.
     */
    public boolean matchesKnownFlag(String flag) {
        DeviceRisk[] values = DeviceRisk.values();

        for (DeviceRisk risk : values) {
            if (risk.name().equals(flag)) {
                return true;
            }
        }
        return flag.equals("Settings.System.ADB_ENABLED:");
    }

    /**
     * Builds the subject from the mail title, adding ", " plus a label and value for each
     * non-empty id: first the device id, then the dashboard id. Recipients are omitted when
     * getLogEmailAddresses gives null or empty. A failure to start the chooser is logged, not
     * thrown.
     */
    public void sendLogs(Uri uri) {
        Intent intent = new Intent("android.intent.action.SEND");
        String[] emailAddresses = this.getLogEmailAddresses();
        if (org.apache.commons.lang3.ArrayUtils.isNotEmpty(emailAddresses)) {
            intent.putExtra("android.intent.extra.EMAIL", emailAddresses);
        }

        String emailTitle = this.context.getString(StringResourceIds.logs_mail_title);
        StringBuilder emailSubject = new StringBuilder(emailTitle);
        String dashboardDeviceId = this.repository.getString(AppSettings.StringSettingKey.DASHBOARD_DEVICE_ID);
        String deviceIdLabel;
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(dashboardDeviceId)) {
            deviceIdLabel = this.context.getString(StringResourceIds.about_device_id);
            emailSubject.append(", ").append(deviceIdLabel).append(dashboardDeviceId);
        }

        String dashboardManagementId = this.deviceConfig.getString(AppSettings.StringSettingKey.DASHBOARD_DEVICE_MANAGEMENT);
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(dashboardManagementId)) {
            String dashboardIdLabel = this.context.getString(StringResourceIds.about_dashboard_id);
            emailSubject.append(", ").append(dashboardIdLabel).append(dashboardManagementId);
        }

        String emailBody = this.context.getString(StringResourceIds.logs_mail_body);
        intent.putExtra("android.intent.extra.SUBJECT", emailSubject.toString());
        intent.putExtra("android.intent.extra.TEXT", emailBody);
        intent.setType("application/zip");
        intent.addFlags(0x10000000);
        // The stream extra and its extra flag are added only when there is a file to share. The
        // chooser below repeats that flag, so the wrapper intent carries it as well.
        if (uri != null) {
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.addFlags(1);
        }

        try {
            String chooserTitle = this.context.getString(StringResourceIds.menu_submit_logs);
            Intent chooser = Intent.createChooser(intent, chooserTitle);
            chooser.addFlags(0x10000000);
            if (uri != null) {
                chooser.addFlags(1);
            }

            this.context.startActivity(chooser);
        } catch (Exception exc) {
            AppLogger.debugWithThrowable(LogCategory.LOGS, "Cannot send logs", exc);
        }
    }

    /**
     * Acts only when rogue access point scanning is enabled: the detector's pair supplies the
     * value (first) and the extra (second). Otherwise the property is left unchanged.
     */
    @Override
    public void reportProperties(DeviceProperty property) {
        if (this.repository.getBoolean(SettingsStore.BooleanKey.SCAN_ROGUE_ACCESS_POINT)) {
            RogueApDetector rogueApDetector = this.wifiInfoProvider.get();
            Pair<Boolean, String> result = rogueApDetector.detectRogueAp();
            property.setValue(result.first);
            property.setExtra(result.second);
        }

    }

    /**
     * Despite the name, builds a label, not a hash. For a package x that is not installed it gives
     * sbm/0 (package:x; version_code:0;).
     */
    @Override
    public String getPackageHash(String packageName) {
        String versionName = "0";
        String versionCode = "0";

        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return "sbm/" + versionName + " (package:" + packageName + "; version_code:" + versionCode + ";)";
    }
}
