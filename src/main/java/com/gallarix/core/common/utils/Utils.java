/*
 * Gathers device, network, package, battery and hashing helpers behind one injected object, so
 * that other components can ask about connectivity, root or MITM property keys, installed apps and
 * app versions without touching Android services directly. Most methods are stateless reads of the
 * injected system services, the Context or PersistenceManager2. The only stored state it writes
 * goes through PersistenceManager2: the Wi-Fi network history and count, and the sample text
 * files. The SHA-1 and SHA-256 helpers share hex encoders. Network questions go through
 * NetworkUtils or the active NetworkInfo.
 */
package com.gallarix.core.common.utils;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.app_manager.AppAnalysisType;
import threat.AppInfo;
import com.gallarix.core.app_manager.InstalledAppsSnapshot;
import app.detection.collect.RootStatus;
import com.gallarix.core.common.consts.PropertiesConsts.DeviceIssueAndroid;
import com.gallarix.core.common.consts.PropertiesConsts.RootIndicator;
import com.gallarix.core.common.consts.PropertiesConsts.SpecialProperties;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.core.policy.enums.RiskLevel;
import threat.BasicThreatModel;
import com.gallarix.core.shared.model.ConnectivitySampleParser;
import threat.MalwareInfo;

import wifi.WifiNetwork;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

import static com.gallarix.core.common.consts.PropertiesConsts.SpecialProperties.ArpPoisoning;
import static com.gallarix.core.common.consts.PropertiesConsts.SpecialProperties.CertificatePinning;
import static com.gallarix.core.common.consts.PropertiesConsts.SpecialProperties.InvalidCertificate;
import static com.gallarix.core.common.consts.PropertiesConsts.SpecialProperties.MitmTLSDowngrade;
import static com.gallarix.core.common.consts.PropertiesConsts.SpecialProperties.RogueAccessPointConnected;
import static com.gallarix.core.common.consts.PropertiesConsts.SpecialProperties.SSLStripping;

@SuppressWarnings("WeakerAccess")
public class Utils {

    public static final String CUSTOMER_LOGO_FILE_NAME = "customerLogo.png";
    public static final String API_CLASS = "apiClass";
    public static final String PRODUCTION_PACKAGE_NAME = "com.obvoza.security.fox";
    public static final String GOOD_PACKAGE_NAME = "com.obvoza.security.good";
    public static final String BETA_PACKAGE_NAME = "com.obvoza.security.echo";

    public static final String COM_ANDROID_VENDING = "com.android.vending";
    /**
     * Sorted by threshold so that formatLargeNumber can use floorEntry to pick the largest power
     * of 1000 that is not above the value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    private static final String TAG = Utils.class.getSimpleName();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * The injected Context is used for package lookups, permission checks, battery broadcasts and
     * starting or stopping components.
     */
    protected final Context context;
    protected final WifiManager wifiManager;
    protected final PersistenceManager2 persistenceManager;
    protected final PackageManager packageManager;
    protected final CommonUtils commonUtils;

    private final ConnectivityManager connectivityManager;
    private final TelephonyManager telephonyManager;
    private final VPNSettingsProvider vpnSettingsProvider;
    /**
     * Handles SSID extraction, gateway lookup and the captive-portal probe used by
     * isConnected(boolean).
     */
    private final NetworkUtils networkUtils;

    @Inject
    public Utils(Context context,
                 ConnectivityManager connectivityManager,
                 WifiManager wifiManager,
                 PersistenceManager2 persistenceManager,
                 TelephonyManager telephonyManager,
                 VPNSettingsProvider vpnSettingsProvider,
                 PackageManager packageManager,
                 CommonUtils commonUtils,
                 NetworkUtils networkUtils) {

        this.context = context;
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
        this.networkUtils = networkUtils;
        this.persistenceManager = persistenceManager;
        this.telephonyManager = telephonyManager;
        this.vpnSettingsProvider = vpnSettingsProvider;
        this.packageManager = packageManager;
        this.commonUtils = commonUtils;
    }

    /**
     * Text is encoded as ISO-8859-1, which maps each char to one byte, so date.length() equals the
     * encoded byte count; the digest is returned as lowercase hex.
     */
    private String calculateSHA1(String date) throws
            NoSuchAlgorithmException,
            UnsupportedEncodingException {
        MessageDigest cript = MessageDigest.getInstance("SHA-1");
        cript.update(date.getBytes("iso-8859-1"), 0, date.length());
        return convertToHex(cript.digest());
    }

    /**
     * Writes each byte as two lowercase hex chars, high nibble first: the do-while runs twice, the
     * first pass using the top four bits and the second the bottom four, so 0x3f becomes "3f".
     */
    private String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte aData : data) {
            int halfbyte = (aData >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                // Nibbles 0 to 9 map to '0' to '9', and 10 to 15 map to 'a' to 'f'.
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = aData & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Below API 23 runtime permissions do not exist, so the check is skipped. Otherwise it returns
     * false at the first permission not granted, and an empty permission list yields true.
     */
    public static boolean hasPermissions(final Context context, final String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.w(TAG, "hasPermissions: API version < M, returning true by default");
            return true;
        }
        for (final String permission : permissions) {
            final int result = ContextCompat.checkSelfPermission(context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the same decision as isRoot(String) without the dm-verity option; the key must be
     * non-null.
     */
    public static boolean isRootProperty(String rootStatusKey) {
        return rootStatusKey.equals("ROOTED") || rootStatusKey.equals(RootStatus.RootedNonCommunity.name());
    }

    /**
     * The builder's text is the content written, into the "samples" directory in a file named
     * after the sample type, such as connectivity.txt; an empty builder writes nothing, and write
     * failures are only logged.
     */
    public void appendSampleFile(StringBuilder filename, SampleType type) {
        if (filename.length() > 0) {
            try {
                persistenceManager.writeSampleFile("samples", type.name() + ".txt", filename.toString());
            } catch (IOException e) {
                Logger2.logWarning("Could not append traffic line to file", e);
            }
        }
    }

    /**
     * Any failure, including a missing file, is logged and turns into null.
     */
    public String calculateSHA256(File file) {
        try {
            return calculateSHA256(new FileInputStream(file));
        } catch (Exception e) {
            Logger2.logError(e.getMessage());
            return null;
        }
    }

    /**
     * Looks up ConnectivityManager from the Context itself rather than using the injected one;
     * there is no active network or it is not connected when false is returned.
     */
    public boolean checkInternetConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager != null ?
                connectivityManager.getActiveNetworkInfo() : null;

        if (activeNetwork == null) {
            return false;
        } else {
            return activeNetwork.isConnected();
        }
    }

    /**
     * Copies the whole source in one transferTo call from offset 0; both channels are closed
     * quietly whether the copy succeeds or throws.
     */
    public void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            IOUtils.closeQuietly(outChannel);
            IOUtils.closeQuietly(inChannel);
        }
    }

    public String formatDate(long value) {
        return commonUtils.formatDate(value);
    }

    /**
     * Keeps one decimal only when the scaled number is a single digit. For example 1234 gives
     * floor key 1000, truncated = 1234 / 100 = 12, and 12 / 10d = 1.2 differs from 1, so the
     * result is "1.2k". 123456 gives truncated 1234, which is not below 100, so the result is
     * "123k". Values under 1000 and non-positive values are returned as plain digits.
     */
    public String formatLargeNumber(long value) {
        String s = String.valueOf(value);
        if (value > 0) {
            try {
                Map.Entry<Long, String> e = suffixes.floorEntry(value);
                if (e != null) {
                    Long divideBy = e.getKey();
                    String suffix = e.getValue();

                    long truncated = value / (divideBy / 10); //the number part of the output times 10
                    // The integer and double divisions differ only when the tenths digit is
                    // non-zero, so 20 gives "2k" rather than "2.0k".
                    boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
                    s = hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
                }
            } catch (Exception e) {
                Logger2.logError("Failed to convert number to formatter text");
            }

        }
        return s;
    }

    /**
     * Reads the stream as UTF-8 and always closes it, even when reading throws.
     */
    public String fromIoStream(final InputStream inputStream) throws IOException {
        try {
            return IOUtils.toString(inputStream, "UTF-8");
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Prefers the apiClass query parameter. Otherwise it keeps the last path segment before any
     * query, so ".../api/getThing?x=1" yields "getThing". Parse failures are logged and give null.
     */
    public String getAPINameFromURL(String url) {
        String apiName = null;
        try {
            apiName = Uri.parse(url).getQueryParameter(API_CLASS);

            if (TextUtils.isEmpty(apiName)) {
                apiName = null;
            }

            if (apiName == null) {
                apiName = url.replaceFirst(".*/([^/?]+).*", "$1");
            }

        } catch (Exception e) {
            Logger2.logError("failed to parse url to get api name");
        }


        Logger2.logDebug(String.format("api name is: %s", apiName));

        return apiName;
    }

    public NetworkInfo getActiveNetworkInfo() {
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * @param devicePolicy   not used
     * @param installedApps  if null, 0 is returned
     * @param onlyAnalyzedUninstalled if true, every managed app is counted; otherwise only apps with FULL or POLICY analysis
     * @return count of installed apps that are managed
     */
    public int getAnalyzedAppsCount(String devicePolicy, InstalledAppsSnapshot installedApps, boolean onlyAnalyzedUninstalled) {
        // Only packages listed in the snapshot and present in the stored analysis-type map are
        // counted. With the flag false, an app also needs FULL or POLICY analysis; with it true,
        // any stored type counts.
        int analyzedAppsCount = 0;
        if (installedApps != null) {
            Map<String, AppAnalysisType> appsAnalysisType = persistenceManager.getAppAnalysisTypes();

            List<String> packageNames = installedApps.getPackageNames();
            if (CollectionUtils.isNotEmpty(packageNames)) {
                for (String packageName : packageNames) {

                    if (appsAnalysisType.containsKey(packageName)) {
                        //full or policy
                        if (!onlyAnalyzedUninstalled) {
                            AppAnalysisType analysisType = appsAnalysisType.get(packageName);
                            if (AppAnalysisType.FULL.equals(analysisType) || AppAnalysisType.POLICY.equals(analysisType)) {
                                analyzedAppsCount++;
                            }
                        } else {
                            analyzedAppsCount++;
                        }
                    }
                }
            }
        }
        return analyzedAppsCount;
    }

    /**
     * Returns 0 when the package info cannot be read.
     */
    public int getAppVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Logger2.logError("cant get version code", e);
        }
        return versionCode;
    }

    public String getConnectedWifiSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return networkUtils.getConnectedWifiSsid(wifiInfo);
    }

    /**
     * @return the connectivity type int
     */
    public int getConnectivityType() {

        // 0 is returned when there is no connected active network; it is also the value of
        // ConnectivityManager.TYPE_MOBILE, so callers cannot tell these apart from this value
        // alone.
        int connectivityType = 0;

        NetworkInfo networkInfo = getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            connectivityType = networkInfo.getType();
        }

        return connectivityType;
    }

    public String getDefaultGatewayIP() {
        return networkUtils.getDefaultGatewayIP();
    }

    @Deprecated
    public String getHashedDeviceId() {
        return vpnSettingsProvider.getSettings().getHashedDeviceId();
    }

    /**
     * Hashes the file path joined with the Date.toString() of its last-modified time, so the
     * identifier changes when the file is moved or rewritten; null is returned on failure.
     */
    public String getIdentifierFromFile(File file) {
        String dateFormat = "";
        String newSha1 = null;
        try {
            Date lastModDate = new Date(file.lastModified());
            dateFormat = lastModDate.toString();

            newSha1 = calculateSHA1(file.getPath() + dateFormat);
        } catch (Exception e) {
            Logger2.logError("Failed to calculate sha1 from file", e);
        }

        return newSha1;
    }

    public String getLibraryVersionHeader() {
        return "client-version:" + getLibraryVersion();
    }

    public File getLogsDir() {
        return Logger2.getLogsDir(context);
    }

    /**
     * Lists the same six keys that isMITMProperty accepts.
     */
    public List<String> getMiTMKeys() {
        List<String> keys = new ArrayList<>();
        keys.add(ArpPoisoning.name());
        keys.add(CertificatePinning.name());
        keys.add(SSLStripping.name());
        keys.add(RogueAccessPointConnected.name());
        keys.add(InvalidCertificate.name());
        keys.add(MitmTLSDowngrade.name());

        return keys;
    }

    public RiskLevel getRiskLevel(BasicThreatModel threatModel) {
        // MD is kept if the conversion throws; a null risk level reaches fromName as the text
        // "null".
        RiskLevel riskLevel = RiskLevel.MD; // default value

        try {
            riskLevel = RiskLevel.fromName(String.valueOf(threatModel.getRiskLevel()));
        } catch (Exception e) {
            Logger2.logError("Failed to convert risk level", e);
        }

        return riskLevel;
    }

    public List<String> getRootKeys() {
        List<String> keys = new ArrayList<>();
        keys.add("ROOTED");
        keys.add(RootStatus.RootedNonCommunity.name());

        return keys;
    }

    /**
     * Messages of up to 51 chars are kept whole; longer ones are cut to their first 50 chars.
     */
    public String getShortRootCauseMessage(Throwable t) {
        String message = null;
        if (t != null) {
            message = ExceptionUtils.getRootCauseMessage(t);
            if (StringUtils.isNotEmpty(message) && message.length() > 51) {
                message = message.substring(0, 50);
            }
        }

        return message;
    }

    /**
     * Falls back to LOLLIPOP_MR1 (API 22) when the package cannot be found.
     */
    public int getTargetSdkVersion() {
        int targetSdkVersion;
        try {
            targetSdkVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            targetSdkVersion = Build.VERSION_CODES.LOLLIPOP_MR1;

            Logger2.logError("Failed to get targetSdkVersion", e);
        }

        return targetSdkVersion;
    }

    /**
     * Starts from the platform http.agent value and appends an app segment, for example "
     * sbm/3.8.6 (package:p; version_code:42;)"; if the package lookup fails, version name and code
     * stay "0".
     */
    public String getUserAgent() {
        // Add default user-agent behaviour
        String userAgent = System.getProperty("http.agent");

        String appPackage = context.getPackageName();
        String appVersion = "0";
        String appVersionCode = "0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appPackage, 0);
            appVersion = packageInfo.versionName;
            appVersionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException ex) {
        }

        // isSDKLibrary always returns false here, so the host-app branch is not taken.
        if (Utils.isSDKLibrary()) {
            String hostAppName = context.getApplicationInfo().name;
            String hostAppVersion = commonUtils.getApplicationVersion();
            String sdkVersionName = "3.8.6.4617";
            String sdkVersionCode = "308604617";

            userAgent = userAgent + String.format(" sbm-sdk/%s (host_package:%s; host_name:%s; host_version:%s; version_code:%s;)",
                    sdkVersionName, appPackage, hostAppName, hostAppVersion, sdkVersionCode);
        } else {
            userAgent = userAgent +
                    String.format(" sbm/%s (package:%s; version_code:%s;)",
                            appVersion, appPackage, appVersionCode);
        }

        return userAgent;
    }

    /**
     * Builds a sortable versionCode from a four-part versionName (major.minor.patch.build).
     *
     * @param versionName e.g.: 3.8.6.4617
     * @return the versionCode, or -1 if the versionName can't be parsed
     */
    public int getVersionCodeFromVersionName(String versionName) {
        // The name must be non-null because the split runs outside the try; a non-numeric part is
        // caught and leaves -1.
        int versionCode = -1;

        String[] strings = versionName.split("\\.");
        if (strings.length == 4) {
            try {
                int major = Integer.parseInt(strings[0]);
                int minor = Integer.parseInt(strings[1]);
                int patch = Integer.parseInt(strings[2]);
                int build = Integer.parseInt(strings[3]);

                // Versions up to 3.7.0 use a narrower encoding
                if (major <= 3 && minor <= 7 && patch < 1) {
                    versionCode = major * 1000_00000 + minor * 10_0000 + patch * 1_0000;
                } else {
                    versionCode = major * 1000_00000 + minor * 100_0000 + patch * 10_0000;
                }
                versionCode += build;

                Logger2.logInfo("versionCode = " + versionCode);
            } catch (Exception ex) {
                Logger2.logError("versionName (" + versionName + ") can't be parsed (2)", ex);
            }
        } else {
            Logger2.logWarning("versionName (" + versionName + ") can't be parsed (1)");
        }
        return versionCode;
    }

    public boolean isAndroidVersionGreaterOrEqualTo(int version){
        return android.os.Build.VERSION.SDK_INT >= version;
    }

    public boolean isAndroidVersionLowerThan(int version){
        return android.os.Build.VERSION.SDK_INT < version;
    }

    /**
     * Passing a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without registering
     * anything. AC and USB count as plugged, and wireless counts too from API 17, where that
     * constant exists.
     */
    public boolean isBatteryConnected() {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        boolean isBatteryConnected = false;

        if (intent != null) {
            int plugStatus = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            isBatteryConnected = plugStatus == BatteryManager.BATTERY_PLUGGED_AC ||
                    plugStatus == BatteryManager.BATTERY_PLUGGED_USB;

            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                isBatteryConnected = isBatteryConnected || plugStatus == BatteryManager.BATTERY_PLUGGED_WIRELESS;
            }
        }

        return isBatteryConnected;
    }

    public boolean isBatteryHigh() {

        boolean isBatteryHigh = false;
        int level = 0;
        int scale = 0;

        // Sticky battery broadcast read without a receiver; missing extras default to 0.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (batteryStatus != null) {
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        }

        Logger2.logDebug("Battery level is: " + level + ", scale is: " + scale);
        // A zero or missing level counts as not high.
        if (level == 0) {
            return isBatteryHigh;
        }

        float batteryPct = level / (float) scale;

        // Strictly above half: level 51 of scale 100 is high, 50 of 100 is not.
        if (batteryPct > 0.5) {
            isBatteryHigh = true;
        }
        return isBatteryHigh;
    }

    /**
     * Runs the captive-portal probe as well as the connectivity check.
     */
    public boolean isConnected() {
        return isConnected(true);
    }

    public boolean isExternalStoragePermissionNotGranted() {
        return !hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isFilePathValid(String filePath) {
        return !StringUtils.isEmpty(filePath);
    }

    /**
     * True only when the recorded installer is exactly com.android.vending; an empty or null
     * installer gives false.
     */
    public boolean isInstalledFromPlayStore(AppInfo appInfo) {
        boolean isInstalledFromPlayStore = false;

        String installerPackageName = appInfo.getInstaller();
        if (StringUtils.isNotEmpty(installerPackageName)) {
            isInstalledFromPlayStore = COM_ANDROID_VENDING.equals(installerPackageName);
        }

        return isInstalledFromPlayStore;
    }

    public boolean isMITMProperty(String key) {

        return ArpPoisoning.name().equals(key) ||
                CertificatePinning.name().equals(key) ||
                SSLStripping.name().equals(key) ||
                RogueAccessPointConnected.name().equals(key) ||
                InvalidCertificate.name().equals(key) ||
                MitmTLSDowngrade.name().equals(key);
    }

    public boolean isMTPPackage(String packageName) {
        return BETA_PACKAGE_NAME.equals(packageName) ||
                PRODUCTION_PACKAGE_NAME.equals(packageName) ||
                GOOD_PACKAGE_NAME.equals(packageName);
    }

    /**
     * Accepts the six MITM keys plus MitmMitigationVpn.
     */
    public boolean isMitmOrVpnMitigationProperty(String key) {
        return isMITMProperty(key) ||
                SpecialProperties.MitmMitigationVpn.name().equals(key);

    }

    /**
     * NameNotFoundException is the not-installed signal here.
     */
    public boolean isPackageInstalled(String packagename) {
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    public boolean isPhonePermissionNotGranted() {
        return !hasPermissions(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Roaming means the SIM's country differs from the current network's country; if either value
     * is null, false is returned.
     */
    public boolean isRoaming() {

        boolean isRoaming = false;

        if (telephonyManager.getSimCountryIso() != null && telephonyManager.getNetworkCountryIso() != null) {
            isRoaming = !telephonyManager.getSimCountryIso().equals(telephonyManager.getNetworkCountryIso());
        }

        return isRoaming;
    }

    public boolean isRoot(String rootStatus) {
        return isRoot(rootStatus, false);
    }

    public boolean isSystemApp(MalwareInfo malwareInfo) {
        return isSystemApp(malwareInfo.getPackageName());
    }

    /**
     * Matches any DeviceIssueAndroid enum name or either of two literal settings keys, each ending
     * in a colon; the key must be non-null for the literal comparison.
     */
    public boolean isUnsecuredSettings(String key) {
        boolean isUnsecuredSettings = false;
        for (DeviceIssueAndroid deviceIssueAndroid : DeviceIssueAndroid.values()) {
            if (deviceIssueAndroid.name().equals(key)) {
                isUnsecuredSettings = true;
                break;
            }
        }

        if (!isUnsecuredSettings) {
            isUnsecuredSettings = key.equals("Settings.System.INSTALL_NON_MARKET_APPS:") ||
                    key.equals("Settings.System.ADB_ENABLED:");
        }

        return isUnsecuredSettings;
    }

    /**
     * Requires a connected active network whose legacy type is Wi-Fi.
     */
    public boolean isWifiConnected() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The TypeToken carries the full generic type, such as a List of a model class, to Gson; any
     * parse error is logged and gives null.
     */
    public <T> T loadByTypeFromData(TypeToken<T> typeToken, String data) {
        T loaded = null;
        try {
            Type typeOfObject = typeToken.getType();
            Gson gson = new Gson();
            loaded = gson.fromJson(data, typeOfObject);
        } catch (Exception e) {
            Logger2.logDebug("Could not load json from data:" + e.getMessage());
        }

        return loaded;
    }

    /**
     * Records a connectivity sample only while the device is not on external power.
     */
    public void saveConnectivitySample(String connectivityChangeEventType) {
        if (!isBatteryConnected()) {
            ConnectivitySampleParser sampleParser;
            StringBuilder stringBuilder = new StringBuilder();
            sampleParser = new ConnectivitySampleParser.ConnectivitySampleBuilder()
                    .connectivityChangeEventType(connectivityChangeEventType)
                    .timestamp(System.currentTimeMillis())
                    .build();

            stringBuilder.append(sampleParser.toString());
            appendSampleFile(stringBuilder, SampleType.connectivity);
        }
    }

    /**
     * Add a wifi network to list of wifi networks history list and save it
     *
     * @param wifiInfo the network to save
     */
    public void saveLastConnectedWifiNetworks(WifiInfo wifiInfo) {
        // Entries with an empty BSSID or SSID are skipped entirely, so they affect neither the
        // history nor the count.
        long connectionTimeStamp = System.currentTimeMillis();
        String bssid = wifiInfo.getBSSID();
        String ssid = networkUtils.getConnectedWifiSsid(wifiInfo);

        if (StringUtils.isNotEmpty(bssid) && StringUtils.isNotEmpty(ssid)) {
            WifiNetwork historyItem = new WifiNetwork(connectionTimeStamp, bssid, ssid);

            Set<WifiNetwork> wifiHistoryList = persistenceManager.getWifiNetworksHistory();
            // The stored count only rises for items not already in the set, so reconnecting to a
            // known network does not inflate it.
            if (!wifiHistoryList.contains(historyItem)) {
                //new network, update count
                int wifiHistoryCount = persistenceManager.getWifiNetworksCount();
                wifiHistoryCount++;
                persistenceManager.setWifiNetworksCount(wifiHistoryCount);
            } else {
                //known network, replace it so the timestamp is updated
                wifiHistoryList.remove(historyItem);
            }

            // After the remove in the known-network case, the new item with the current timestamp
            // takes the old one's place before the whole set is saved back.
            wifiHistoryList.add(historyItem);
            persistenceManager.saveWifiNetworksHistory(wifiHistoryList);
        } else {
            Logger2.logDebug("wifi network bssid ans ssid are empty. Not saving it to history: " + wifiInfo);
        }
    }

    /**
     * DONT_KILL_APP keeps the app's process running while the component's state changes.
     */
    public void setComponent(ComponentName componentName, boolean value) {
        context.getPackageManager().setComponentEnabledSetting(componentName,
                value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Reads this package's manifest services via GET_SERVICES and stops each by its class; names
     * whose class cannot be loaded are logged and skipped.
     */
    public void stopAllServices() {

        PackageInfo pi = null;
        try {
            pi = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logWarning("Unable to find package details to stop all services.");
        }

        if (pi != null) {
            for (ServiceInfo si : pi.services) {
                try {
                    context.stopService(new Intent(context, Class.forName(si.name)));
                } catch (ClassNotFoundException e) {
                    Logger2.logWarning("Unable to kill " + si.name + " due to " + e.getMessage());
                }
            }
        }
    }

    /**
     * The captive probe runs before the connection state is read. A network found captive makes
     * the result false even when it is connected, and with the flag false only the connection
     * state decides.
     */
    public boolean isConnected(boolean checkForCaptive) {
        boolean connected;
        boolean isCaptive = false;
        NetworkInfo networkInfo;

        networkInfo = getActiveNetworkInfo();

        if (checkForCaptive) {
            NetworkUtils.CaptiveResult captiveResult = networkUtils.isCaptiveNetwork();
            isCaptive = captiveResult.isCaptive();
            Logger2.logDebug(String.format("Is captive - %s", captiveResult.isCaptive()));
        }

        connected = networkInfo != null && networkInfo.isConnected();
        Logger2.logInfo("isConnected", connected);
        return connected && !isCaptive;
    }

    /**
     * With the dm-verity flag set, a DMVerityDisabled status also counts as rooted.
     */
    public boolean isRoot(String rootStatus, boolean isDmVerityEnabled) {
        boolean isDeviceRooted = rootStatus.equals("ROOTED") ||
                rootStatus.equals(RootStatus.RootedNonCommunity.name());

        if (isDmVerityEnabled) {
            isDeviceRooted = isDeviceRooted || rootStatus.equals(RootIndicator.DMVerityDisabled.name());
        }
        return isDeviceRooted;
    }

    public static boolean isSDKLibrary() {
        return false;
    }

    /**
     * An unknown package is reported as not a system app.
     */
    public boolean isSystemApp(String packageName) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            return isSystemApp(ai);
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * Hashes the string's UTF-8 bytes; any failure gives null.
     */
    public String calculateSHA256(String toHash) {
        try {
            return calculateSHA256(IOUtils.toInputStream(toHash, "UTF-8"));
        } catch (Exception e) {
            Logger2.logError(e.getMessage());
            return null;
        }
    }

    public String getLibraryVersion() {
        return "3.8.6.4617";
    }

    /**
     * Case 0 is TYPE_MOBILE, so plain mobile and the other mobile subtypes all map to "3G".
     */
    public String networkTypeToString(int networkType) {
        switch (networkType) {
            case 0:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                return "3G";

            case ConnectivityManager.TYPE_WIMAX:
                return "WinMax";

            case ConnectivityManager.TYPE_WIFI:
                return "Wifi";

            case ConnectivityManager.TYPE_DUMMY:
                return "Dummy";

            default:
                return "Other";
        }
    }

    /**
     * Checks the FLAG_SYSTEM bit in the application flags.
     */
    public boolean isSystemApp(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Returns null if SHA-256 is unavailable and an empty string if reading fails. The stream is
     * closed in all cases after digest creation.
     */
    private String calculateSHA256(InputStream inputStream) {
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Logger2.logError((e.getMessage()));
            return null;
        }

        byte[] buffer = new byte[1024];
        int count;

        try {

            // Reads in 1024-byte chunks so a large file never has to fit in memory.
            while ((count = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }

        } catch (IOException e) {
            Logger2.logError((e.getMessage()));
            return "";

        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger2.logError((e.getMessage()));
            }
        }


        byte[] hash = digest.digest();
        StringBuilder result = new StringBuilder();
        for (byte aHash : hash) {
            // Adding 0x100 forces three hex digits, and dropping the first keeps two with a
            // leading zero: byte 0x0a becomes 266, then "10a", then "0a".
            result.append(Integer.toString((aHash & 0xff) + 0x100, 16).substring(1));
        }
        return result.toString();
    }
}
