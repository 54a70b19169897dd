/*
 * Abstract base for device-level helpers that the threat and configuration code shares: hashing,
 * hex conversion, permission and settings checks, package queries and matching of root and
 * network-threat names. Hashing goes in layers: sha256File and sha256String both feed
 * sha256Stream, and sha1 builds a path-plus-timestamp string for sha1Hex, which encodes its digest
 * with toHex. Subclasses supply getPackageHash, which getUserAgent appends to the user agent, and
 * reportProperties. All state is the final collaborators set in the constructor; most system
 * queries go through context.
 */
package app.config;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.detection.collect.DeviceInfoProvider;
import app.detection.collect.NetworkMonitor;
import app.detection.collect.RootStatus;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import com.gallarix.core.device.properties.model.DeviceProperty;
import app.security.NetworkThreat;
import app.security.RootIndicator;
import threat.AppInfo;

/**
 * Base class hiding different implementations for different APIs
 */
public abstract class DeviceChecks {

    public final NetworkMonitor threatConfig;
    public final SettingsStore repository;

    /**
     * The injected manager is used only by stopAllServices; isSystemPackage, getTargetSdkVersion
     * and setComponentEnabled ask context for their own PackageManager.
     */
    public final PackageManager packageManager;
    public final ConnectivityManager connectivityManager;
    public final DeviceInfoProvider timeFormatter;
    public final Context context;

    public DeviceChecks(Context context,ConnectivityManager connectivityManager,
                        SettingsStore repository,
                        PackageManager packageManager,
                        DeviceInfoProvider timeFormatter,
                        NetworkMonitor threatConfig) {
        this.context = context;
        this.connectivityManager = connectivityManager;
        this.threatConfig = threatConfig;
        this.repository = repository;
        this.packageManager = packageManager;
        this.timeFormatter = timeFormatter;
    }

    /**
     * A status counts as rooted when it equals the ROOTED or RootedNonCommunity name; strict mode
     * also accepts DMVerityDisabled, so "DMVerityDisabled" gives true with strict and false
     * without it. A null status throws, because equals is called on it.
     */
    public boolean isRootedStatus(String rootTypeStatus, boolean strict) {
        String rootIndicatorRooted = RootIndicator.ROOTED.name();
        boolean rooted = rootTypeStatus.equals(rootIndicatorRooted) || rootTypeStatus.equals(RootStatus.RootedNonCommunity.name());

        if (strict) {
            return rooted || rootTypeStatus.equals(RootIndicator.DMVerityDisabled.name());
        }

        return rooted;
    }

    /**
     * Fingerprints the file by path and last-modified time, not by its bytes, so touching a file
     * changes the value even if its content stays the same. Date.toString uses the default time
     * zone, so the same file can hash differently under another zone. Any failure is logged and
     * null is returned.
     */
    public String sha1(File file) {
        try {
            Date lastModified = new Date(file.lastModified());
            String fileTimestamp = lastModified.toString();
            String filepath = file.getPath();
            String filecheckSum = sha1Hex(filepath + fileTimestamp);
            return filecheckSum;
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.APPLICATION, "Failed to calculate sha1 from file", e);
        }
        return null;
    }

    public final String sha1Hex(String fileNameAndLastModified) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // ISO-8859-1 encodes each char as one byte, so length() equals the byte count; chars
        // outside that charset become a single replacement byte.
        md.update(fileNameAndLastModified.getBytes("iso-8859-1"), 0, fileNameAndLastModified.length());
        return toHex(md.digest());
    }

    public String sha256File(File file) {
        try {
            // The stream opened here is closed in sha256Stream's finally block; a missing file
            // throws here and returns null.
            return sha256Stream(new FileInputStream(file));
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.THREATS, "error calculating sha", e);
            return null;
        }
    }

    public final String sha256Stream(InputStream inputStream) {
        MessageDigest sha256Digest;
        try {
            sha256Digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException exception) {
            AppLogger.debugWithThrowable(LogCategory.THREATS, "error calculating sha", exception);
            return null;
        }

        // Reading in 8192-byte chunks keeps memory use flat for large files.
        byte[] buffer = new byte[8192];
        StringBuilder hexSha = new StringBuilder();

        try {
            int bytesCount;
            while ((bytesCount = inputStream.read(buffer)) != -1) {
                sha256Digest.update(buffer, 0, bytesCount);
            }
            byte[] hashedBytes = sha256Digest.digest();
            for (byte hashedByte : hashedBytes) {
                // Adding 0x100 forces three hex digits and substring(1) keeps the last two, which
                // keeps leading zeros: 0x05 becomes 0x105, then "105", then "05".
                hexSha.append(Integer.toString((hashedByte & 0xff) + 0x100, 16).substring(1));
            }
        } catch (IOException e) {
            AppLogger.debugWithThrowable(LogCategory.THREATS, "error calculating sha", e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                AppLogger.debugWithThrowable(LogCategory.THREATS, "error calculating sha", e);
            }
        }

        return hexSha.toString();
    }

    public String sha256String(String hashedString) {
        try {
            // Hashes the UTF-8 bytes of the string, so the result equals sha256Stream on those
            // bytes.
            InputStream inputStream = org.apache.commons.io.IOUtils.toInputStream(hashedString, "UTF-8");
            return sha256Stream(inputStream);
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.THREATS, "error calculating sha", e);
            return null;
        }
    }

    /**
     * Lowercase hex, two chars per byte, high nibble first: the byte 0xAF gives "af", and an empty
     * array gives "".
     */
    public final String toHex(byte[] arr) {
        StringBuilder sb = new StringBuilder();
        int aChar = 'a';
        int intValue;

        for (byte b : arr) {
            for (int i = 0; i < 2; ++i) {
                if (i == 0) {
                    // The byte is promoted to int with sign extension before the shift, so the
                    // 0x0f mask is what keeps only the high nibble for negative bytes.
                    intValue = (b >>> 4) & 0x0f;
                } else {
                    intValue = b & 0x0f;
                }
                if (intValue >= 0 && intValue <= 9) {
                    sb.append((char) ('0' + intValue));
                } else {
                    sb.append((char) (aChar + intValue - 10));
                }
            }
        }

        return sb.toString();
    }

    /**
     * Inverse of toHex and case-insensitive: "0aFF" gives {0x0a, 0xff}. Null, empty or odd-length
     * input and any non-hex char give null.
     */
    public byte[] fromHex(String string) {
        if (string == null || string.isEmpty() || string.length() % 2 != 0) {
            AppLogger.debug(LogCategory.APPLICATION, "cannot decode hex, unexpected length");
            return null;
        }

        int len = string.length() / 2;
        byte[] bytes = new byte[len];
        for (int charIndex = 0; charIndex < len; charIndex++) {
            int high = Character.digit(string.charAt(charIndex * 2), 16);
            int low = Character.digit(string.charAt(charIndex * 2 + 1), 16);
            if (high < 0 || low < 0) {
                AppLogger.debug(LogCategory.APPLICATION, "cannot decode hex, illegal character at index " + charIndex * 2);
                return null;
            }
            // The high digit fills the upper four bits and the low digit the lower four, so 'f'
            // and 'f' give 0xff, which is -1 as a byte.
            bytes[charIndex] = (byte) (high << 4 | low);
        }

        return bytes;
    }

    public abstract String getPackageHash(String pkg);

    /**
     * Constant false; no code path here returns true.
     */
    public static boolean isDebugBuild() {
        return false;
    }

    /**
     * Any nonzero stored value means enabled; if the setting is absent the default 0 yields false.
     */
    public boolean isDeveloperOptionsEnabled() {
        return Settings.Secure.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public abstract void reportProperties(DeviceProperty property);

    // return formatted timestamp
    public String formatTime(long timestamp) {
        return timeFormatter.formatTimestamp(timestamp);
    }

    public NetworkInfo getActiveNetwork() {
        return connectivityManager.getActiveNetworkInfo();
    }

    public String getVersion() {
        return "6.0.13.11665";
    }

    /**
     * Returns a new list on each call, so callers may change it; it names the same six threats
     * that isMitmAttackType accepts.
     */
    public List<String> getMitmAttackTypes() {
        List<String> mitmThreats = new ArrayList<>();
        mitmThreats.add(NetworkThreat.ArpPoisoning.name());
        mitmThreats.add(NetworkThreat.CertificatePinning.name());
        mitmThreats.add(NetworkThreat.SSLStripping.name());
        mitmThreats.add(NetworkThreat.RogueAccessPointConnected.name());
        mitmThreats.add(NetworkThreat.InvalidCertificate.name());
        mitmThreats.add(NetworkThreat.MitmTLSDowngrade.name());
        return mitmThreats;
    }

    /**
     * ExceptionUtils.getMessage returns "SimpleClassName: message", and text longer than 50 chars
     * is cut to its first 50. A null throwable gives null.
     */
    public String getTruncatedMessage(Throwable e) {
        if (e != null) {
            String message = org.apache.commons.lang3.exception.ExceptionUtils.getMessage(e);
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(message) && message.length() > 50) {
                return message.substring(0, 50);
            }
            return message;
        }

        return null;
    }

    public boolean isSystemApp(ApplicationInfo ai) {
        return  ((ai.flags & ai.FLAG_SYSTEM) != 0);
    }

    /**
     * A package that is not installed gives false instead of an exception.
     */
    public boolean isSystemPackage(String packageName) {
        PackageManager pm = null;
        try {
            pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            return isSystemApp(ai);

        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * Reads this app's own manifest target; if the lookup fails, the value falls back to 22.
     */
    public int getTargetSdkVersion() {
        int targetSdkVersion = 22;
        try {
            targetSdkVersion
                    = context.getPackageManager().getPackageInfo(context.getPackageName(),0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException exception) {
            AppLogger.debugWithThrowable(LogCategory.APPLICATION, "Failed to get targetSdkVersion", exception);
            targetSdkVersion = 22;
        }

        return targetSdkVersion;
    }

    public String getUserAgent() {
        String http_ua = System.getProperty("http.agent");

        // Appends a space and the subclass's hash of this app's own package to the platform's
        // http.agent property.
        String sb = http_ua
                + " " + getPackageHash(context.getPackageName());
        return sb;
    }

    public boolean isFromPlayStore(AppInfo appInfo) {
        String installer = appInfo.getInstaller();
        // empty installer info means the app was not installed from Play
        return org.apache.commons.lang3.StringUtils.isNotEmpty(installer) && "com.android.vending".equals(installer);
    }

    public boolean isMainThread() {
        // True only on the thread whose looper is the main looper; threads without a looper get
        // null and so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void setComponentEnabled(ComponentName component, boolean isEnabled) {
        // DONT_KILL_APP changes the component state without stopping the app's process.
        context.getPackageManager().setComponentEnabledSetting(component,
                isEnabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Stops each service the manifest declares by loading its class by name; a class that cannot
     * be loaded is logged and the loop goes on to the next one.
     */
    public void stopAllServices() {
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException exception) {
            AppLogger.warn(LogCategory.APPLICATION, "Unable to find package details to stop all services.");
            packageInfo = null;
        }
        if (packageInfo != null) {
            for (ServiceInfo serviceInfo : packageInfo.services) {
                try {
                    context.stopService(new Intent(context, Class.forName(serviceInfo.name)));
                } catch (ClassNotFoundException exception) {
                    AppLogger.warn(LogCategory.APPLICATION, "Unable to kill " + serviceInfo.name + " due to " + exception.getMessage());
                }
            }
        }
    }

    /**
     * After the app's files and settings are cleared, the cache folder goes too; a failure is
     * logged.
     */
    public void onDataCleared() {
        try {
            // cleanDirectory deletes the contents but keeps the cache directory itself; commons-io
            // throws IllegalArgumentException if the path is missing or not a directory, which is
            // why that exception is caught too.
            org.apache.commons.io.FileUtils.cleanDirectory(context.getCacheDir());
        } catch (IOException | IllegalArgumentException e) {
            AppLogger.warn(LogCategory.APPLICATION, "Unable to clear the cache: " + e.getMessage());
        }
    }

    // true when storage access has not been granted
    public boolean isStoragePermissionMissing() {
        // From API level R (30), storage access means all-files access; below that, the
        // WRITE_EXTERNAL_STORAGE runtime permission is checked.
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                : hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * True only when every permission given is granted; it stops at the first one that is not, and
     * with no arguments it returns true.
     */
    public static boolean hasPermissions(Context context, String...permissions) {
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        return true;
    }


    public static boolean hasLocationPermission(Context context) {
        boolean granted = hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
        AppLogger.error(LogCategory.PERMISSIONS, "Location permission granted: " + granted);
        return granted;
    }

    public boolean hasLocationPermission() {
        return hasLocationPermission(context);
    }

    /**
     * Must list the same names as getMitmAttackTypes; a null classifier matches none and gives
     * false.
     */
    public boolean isMitmAttackType(String anomalyClassifier) {
        return NetworkThreat.ArpPoisoning.name().equals(anomalyClassifier)
                || NetworkThreat.CertificatePinning.name().equals(anomalyClassifier)
                || NetworkThreat.SSLStripping.name().equals(anomalyClassifier)
                || NetworkThreat.RogueAccessPointConnected.name().equals(anomalyClassifier)
                || NetworkThreat.InvalidCertificate.name().equals(anomalyClassifier)
                || NetworkThreat.MitmTLSDowngrade.name().equals(anomalyClassifier);
    }

    /**
     * Exact match against one fixed package name; null gives false.
     */
    public boolean isSelfPackage(String packageName) {
        return "com.example.guard.app".equals(packageName);
    }

    public boolean hasPostNotificationsPermission() {
        return hasPermissions(context, Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Non-strict check, so a DMVerityDisabled status is not counted as rooted.
     */
    public boolean isRootedType(String rootTypeStatus) {
        return isRootedStatus(rootTypeStatus, false);
    }
}
