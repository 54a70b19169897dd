/*
 * Collects device identifiers for registration and parses registration data from deeplinks and
 * scanned QR codes. The raw IMEI/MEID and serial readers return values only below SDK level Q.
 * getImeiSet and getSerialNumbers wrap those readers, pass each value through
 * DeviceInfoProvider.sha256_hex, drop empty results and return null rather than an empty set.
 * Errors on these paths are logged and swallowed, so callers get null or a partial set instead of
 * an exception. isValidPartner compares an installed package's signing certificates against a
 * fixed digest.
 */
package registration2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.detection.collect.DeviceInfoProvider;
import app.zaldefen.DeviceProperties;
import app.log.AppLogger;
import app.log.LogCategory;
import device.DeviceSupport;
import org.apache.commons.lang3.StringUtils;

public class DeviceIdentifiers {
    public final Context context;
    public final DeviceSupport settings;
    public final DeviceInfoProvider hasher;
    /**
     * Kept as a provider and resolved inside getImeis, so a TelephonyManager is obtained only when
     * IMEIs are actually read.
     */
    public final javax.inject.Provider<TelephonyManager> telephony;
    public final DeviceProperties propertyReader;

    public DeviceIdentifiers(Context context,
                      DeviceSupport settings,
                      DeviceInfoProvider hasher,
                      javax.inject.Provider<TelephonyManager> telephony,
                      DeviceProperties propertyReader) {
        this.context = context;
        this.settings = settings;
        this.hasher = hasher;
        this.telephony = telephony;
        this.propertyReader = propertyReader;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final List<String> getImeis() {
        TelephonyManager tm = telephony.get();
        List<String> imeis = new ArrayList<>();
        // From Q onward nothing is read and an empty list is returned. isLegacyDevice and
        // getSerialNumberSet use the same cutoff.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) this.context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            int subscriptionCount = 0;
            if (subscriptionManager != null) {
                // Uses the maximum slot count rather than the active subscriptions, so every slot
                // index is probed. Without a SubscriptionManager the count stays 0 and both loops
                // do nothing.
                subscriptionCount = subscriptionManager.getActiveSubscriptionInfoCountMax();
            }
            for (int i = 0; i < subscriptionCount; i++) {
                String imei = tm.getImei(i);
                // Empty slots are skipped. With two slots where only slot 0 reports an IMEI, the
                // list holds one entry.
                if (StringUtils.isNotEmpty(imei)) {
                    imeis.add(imei);
                }
            }
            // No IMEI found, fall back to the MEIDs
            if (imeis.isEmpty()) {
                // MEIDs are read only when no slot produced an IMEI, so the result never mixes
                // IMEIs and MEIDs.
                for (int i = 0; i < subscriptionCount; i++) {
                    String imei = tm.getMeid(i);
                    if (StringUtils.isNotEmpty(imei)) {
                        imeis.add(imei);
                    }
                }
            }
        }
        return imeis;
    }

    /**
     * Reads the persist.sys.imei1 property through DeviceProperties. It returns null when the
     * property is empty or hashing throws; otherwise it returns a set holding that one hashed
     * value.
     */
    public Set<String> getHashedPropImei() {
        String imei = propertyReader.getPropValue("persist.sys.imei1");
        Set<String> propImeiSet = null;
        if (StringUtils.isNotEmpty(imei)) {
            try {
                imei = hashValue(imei);
                propImeiSet = new HashSet<>();
                propImeiSet.add(imei);
            } catch (Exception e) {
                AppLogger.debugWithThrowable(LogCategory.REGISTRATION, "error hashing prop imei", e);
            }
        }
        return propImeiSet;
    }

    public LinkedHashSet<String> getImeiSet() {
        LinkedHashSet<String> imeiSet = null;

        // Without the phone-state permission the set stays null and no identifier is read.
        if (settings.hasPhoneStatePermission()) {
            imeiSet = new LinkedHashSet<>();
            try {
                // If hashing throws partway through, the exception only ends the loop. Hashes
                // added before the failure stay in the set and are returned.
                List<String> imeis = getImeis();
                for (String imei : imeis) {
                    // Only the hashed values of the IMEIs are kept.
                    String hashedImei = hashValue(imei);
                    if (StringUtils.isNotEmpty(hashedImei)) {
                        imeiSet.add(hashedImei);
                    }
                }
            } catch (Exception e) {
                AppLogger.debugWithThrowable(LogCategory.REGISTRATION, "Error getting imei", e);
            }
        }

        // An empty set is collapsed to null, so callers receive either null or at least one hash.
        imeiSet = org.apache.commons.collections.CollectionUtils.isEmpty(imeiSet) ? null : imeiSet;
        return imeiSet;
    }

    /**
     * Follows the same pattern as getImeiSet but with no permission check at this level.
     * getSerialNumberSet decides which sources to read, and an exception from it ends in null.
     */
    public Set<String> getSerialNumbers() {
        Set<String> serialNumbers = null;
        try {
            serialNumbers = new LinkedHashSet<>();
            Set<String> serialNumberSet = getSerialNumberSet();
            for (String serialNumber : serialNumberSet) {
                String hashedSerial = hashValue(serialNumber);
                if (StringUtils.isNotEmpty(hashedSerial)) {
                    // The LinkedHashSet keeps first-seen order and drops repeats, so two sources
                    // that return the same serial give one hash.
                    serialNumbers.add(hashedSerial);
                }
            }
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.REGISTRATION, "error getting serial numbers", e);
        }
        serialNumbers = org.apache.commons.collections.CollectionUtils.isEmpty(serialNumbers) ? null : serialNumbers;
        return serialNumbers;
    }

    /**
     * Returns the raw query text only when the URI, its path and its query are all non-null; in
     * every other case it returns null.
     */
    public String extractQueryFromDeeplink(Uri data) {
        AppLogger.error(LogCategory.REGISTRATION, "Attempting to extract registration data from deeplink");
        if (data != null && data.getPath() != null && data.getQuery() != null) {
            try {
                return data.getQuery();
            } catch (NullPointerException e) {
                AppLogger.warnWithThrowable(LogCategory.REGISTRATION, "Failed to parse registration data from deeplink", e);
                return null;
            }
        }
        return null;
    }

    /**
     * Parses a scanned QR code. For a deeplink scheme the query of the deeplink is returned,
     * for any other URL the value is rebuilt as scheme://host/query, so the result can be used
     * at the same place as a deeplink query.
     */
    public String extractQueryFromQr(String rawQr) {
        AppLogger.error(LogCategory.REGISTRATION, "Attempting to extract registration data from internal QR scanner");
        try {
            // Any exception from parsing, from the DeviceSupport check or from building the string
            // is logged as a warning and turns into null.
            Uri decoded = Uri.parse(rawQr);
            if (settings.isTrustedSecurityPackage(decoded.getScheme())) {
                return extractQueryFromDeeplink(decoded);
            } else {
                return decoded.getScheme() + "://" + decoded.getHost() + "/" + decoded.getQuery();
            }
        } catch (Exception e) {
            AppLogger.warn(LogCategory.REGISTRATION, "Failed to parse registration QR");
            return null;
        }
    }

    @SuppressLint("PrivateApi")
    public final String getSerialFromSystemProperties() {
        final String defaultNumber = "00000000000";
        String propertyValue = null;
        try {
            // android.os.SystemProperties is reached through reflection. Any failure along the way
            // leaves propertyValue null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The default value is returned when the property is unset, and the check below maps
            // it to null.
            propertyValue = (String) (get.invoke(c, "ril.serialnumber", defaultNumber));
        } catch (Exception ignored) {
        }
        // An empty or default value is not a valid serial. Return null instead.
        if (StringUtils.isEmpty(propertyValue) || propertyValue.equals(defaultNumber)) {
            propertyValue = null;
        }
        return propertyValue;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final Set<String> getSerialNumberSet() {
        Set<String> serialNumbers = new LinkedHashSet<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // normalizeSerial maps null, blank and unknown to null before the emptiness check, so
            // none of those values is added.
            String systemPropertiesValue = normalizeSerial(getSerialFromSystemProperties());
            if (StringUtils.isNotEmpty(systemPropertiesValue)) {
                serialNumbers.add(systemPropertiesValue);
            }

            String serial;
            // Build.getSerial() needs the phone-state permission and throws a SecurityException
            // without it. When the permission is missing, the Build.SERIAL field is read instead.
            if (settings.hasPhoneStatePermission()) {
                serial = normalizeSerial(Build.getSerial());
            } else {
                serial = normalizeSerial(Build.SERIAL);
            }

            if (StringUtils.isNotEmpty(serial)) {
                // If this value equals the system-property serial, the set keeps only one copy.
                serialNumbers.add(serial);
            }
        }

        return serialNumbers;
    }

    public String hashValue(final String value) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // Delegates to DeviceInfoProvider.sha256_hex. The checked exceptions declared here are why
        // every caller wraps the call in a try/catch.
        return hasher.sha256_hex(value);
    }

    public boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public boolean isValidPartner(final String packageName) {
        try {
            // Returns true as soon as any signing certificate of the package hashes to the fixed
            // value. An unknown package or any other exception is logged and gives false.
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                byte[] cert = signature.toByteArray();
                // Hashes the raw certificate bytes with SHA-256 and hex-encodes them with
                // DeviceInfoProvider.toHex, so the next line compares two hex strings.
                String certHash = hasher.toHex(MessageDigest.getInstance("SHA-256").digest(cert));
                if ("b4efa6452f6276b11b84c42eaa3c8edb04e2f96f04e967d7e58e0d9d50e9bc90".equals(certHash)) {
                    return true;
                }
            }
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.REGISTRATION, "error validating partner", e);
        }
        return false;
    }

    /**
     * null, a whitespace-only string and "Unknown" in any letter case all give null; "ABC123" is
     * returned unchanged.
     */
    public final String normalizeSerial(String serial) {
        if (serial == null) {
            return null;
        }
        else if (StringUtils.isBlank(serial)) {
            return null;
        }
        else if ("unknown".equalsIgnoreCase(serial)) {
            return null;
        }
        return serial;
    }
}
