/*
 * Declares a native bridge for URL and file reputation work, covering server, proxy and
 * download-tracking calls and reputation queries. It also works out the device's country and hands
 * it to UrlReputationSdk.setCountryInfo together with the languages read from the system locales.
 * The country comes first from a lookup of the public IP and, failing that, from the mobile
 * network's MCC/MNC matched against a bundled JSON table. The static fields lastIp, cachedMcc and
 * cachedMnc remember the last successful input, so unchanged input skips the lookup. It also
 * formats category code lists into readable text and defines enums that map int codes and display
 * labels to constants.
 */
package com.velrino.urlrsdk.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.crypto.ThreadUtils;
import policy.PersistenceManager;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.util.Collection;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static and no instance state is kept; the only shared state is the three
 * volatile fields further down.
 */
public class URLFInfo {
    private static final String TAG = "URLFInfo";

    /**
     * Each native method is bound to a function in a native library; calling one before that
     * library is loaded throws UnsatisfiedLinkError.
     */
    public static native void setUrlfParams(long ttlMS, boolean enableCL);
    public static void setLastCheckTime(long nSeconds) {
        // no-op
    }
    public static native void setReputationServer(String serverName, String keyName, String keyValue, String localKeyName, String localKeyValue);
    public static native void setDNSPlainFallback(String dnsServerName, String bootstrapIP);
    public static native void setThreatEmulation(String server, String apiKey, String mode);
    public static native void setCloudInfraInfo(String cloudInfraHost, String urlrPort, String iocPort, String serialNumber);
    public static native void setSASEAddressFamilySupport(boolean isIpv4, boolean isIpv6);
    public static native void setSASEProxy(int proxyType, String hostname, int proxyPort, int connTimeoutSec, String[] teUrls, String[] bypassList);
    public static native void setProxyVendorAddress(String host, String ip, int port, boolean enable);
    public static native void setProxyRules(String rulesSerialized);
    public static native void enableXDR(boolean enable);
    public static native boolean isEnabledXDR();
    public static native boolean getXDRInfo(String macKey, String[] params);
    public static native void cleanXDR(boolean forceClean);

    public static native boolean isUserAllowedDownload(String userId, String url);
    public static native void userAllowedDownload(String userId, String url);
    public static native void userDisableDownload(String userId, String url);

    public static native void fileDownloadEnd(String userId, String fileName, String sha256);
    public static native void fileDownloadFail(String userId, String absFilePath);
    public static native void fileDownloadScanResult(String userId, String absFilePath, String severity, String threatName);
    public static native void fileDownloadStart(String absFilePath);
    public static native void fileScanFail(String absFilePath, String method);
    public static native void fileTEUpload(String absFilePath);
    public static native void fileTEWait(String absFilePath);
    public static native String getFileSHA256(String absFilePath);
    public static native String getObdeLix(String relPath);
    public static native void deleteObdeLix(String relPath);
    public static native int exportAllTEDownloads(String destPath);
    public static native boolean testWGConnection(int ipAddr, int port);
    public static native String getIPInfo(String ipAddr);
    public static native String getFileReputationInfo(String url, String absFilePath, String absFileName, boolean queryOnly, int ipAddr, String sha256);
    public static native String getReputationInfo(String rid);
    public static native String getReputationStats(String rid, String categories);

    /**
     * Holds the last IP whose country was resolved; it changes only after a successful lookup, so
     * a failed lookup is retried on the next call.
     */
    public static volatile String lastIp = "";
    /**
     * Both caches start at -1, and a pair is used only when both values are positive, so the
     * initial values never match a real MCC/MNC; they are set only when the asset table yields a
     * match.
     */
    public static volatile int cachedMcc = -1;
    public static volatile int cachedMnc = -1;

    /**
     * Returns true when the current IP equals the last resolved one, or when the native IP lookup
     * yields a non-empty "location". It returns false for an empty IP, an empty lookup reply, a
     * reply without a location, or any exception while parsing or storing it.
     */
    public static boolean locationFromIP(final String deviceLanguages) {
        boolean result = false;

        // The single-pass do/while lets each failure break straight to the shared return.
        do {
            final String myIP = UrlReputationSdk.GetMyIP(-1);
            if (TextUtils.isEmpty(myIP)) {
                UrlReputationSdk.LogW(TAG, "locationFromIP: failed to get IP");
                break;
            }

            // An unchanged IP counts as success without calling setCountryInfo again, so the
            // country stored earlier stays in place.
            if (myIP.equalsIgnoreCase(lastIp)) {
                UrlReputationSdk.LogV(TAG, "locationFromIP: no change in IP <" + lastIp + ">");
                result = true;
                break;
            }

            final String ipInfo = getIPInfo(myIP);
            if (TextUtils.isEmpty(ipInfo)) {
                UrlReputationSdk.LogW(TAG, "locationFromIP: failed to get IP info");
                break;
            }

            try {
                final JSONObject ipJSON = new JSONObject(ipInfo);
                // optString yields an empty string for a missing key, which sends the reply to the
                // else branch where the raw text is logged.
                final String location = ipJSON.optString("location");
                if (!TextUtils.isEmpty(location)) {
                    UrlReputationSdk.LogI(TAG, "locationFromIP: IP <" + myIP + "> country <" + location + "> <" + deviceLanguages + ">");
                    UrlReputationSdk.setCountryInfo(myIP, location, deviceLanguages);
                    // lastIp is updated only after setCountryInfo returns, so an exception there
                    // leaves the IP eligible for another attempt.
                    lastIp = myIP;
                    result = true;
                } else {
                    UrlReputationSdk.LogW(TAG, "locationFromIP: <" + ipInfo + ">");
                }
            } catch (Throwable ex) {
                UrlReputationSdk.LogE(TAG, "locationFromIP: <" + ex + ">");
            }
        } while (false);

        return result;
    }

    /**
     * Gets MCC/MNC from the network operator string, falling back to the system configuration,
     * then scans the asset table for a matching pair. Returns true on a match, or when the pair
     * equals the last matched one. Returns false when no usable pair exists, when no entry
     * matches, or when the table cannot be read or parsed.
     */
    public static boolean locationFromMCC(final Context context, final String deviceLanguages) {
        boolean result = false;
        final Resources resources = Resources.getSystem();
        final Configuration config = resources.getConfiguration();

        do {
            int mcc = -1;
            int mnc = -1;
            try {
                final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                final String plmn = telephonyManager.getNetworkOperator();
                // The length of at least 5 guarantees a 3-digit MCC and a non-empty MNC. For
                // example, "310260" gives mcc 310 and mnc 260, and "23405" gives mcc 234 and mnc
                // 5, because parseInt drops the leading zero and the table is compared as ints.
                if (!TextUtils.isEmpty(plmn) && (plmn.length() >= 5)) {
                    final String sMCC = plmn.substring(0, 3);
                    final String sMNC = plmn.substring(3);
                    mcc = Integer.parseInt(sMCC);
                    mnc = Integer.parseInt(sMNC);
                } else {
                    UrlReputationSdk.LogW(TAG, "locationFromMCC: no plmn");
                }
            } catch (Throwable ex) {
                // A non-numeric part throws here; if only the MNC fails to parse, mcc keeps its
                // parsed value but mnc stays -1, which triggers the fallback below.
                UrlReputationSdk.LogW(TAG, "locationFromMCC: MCC/MNC TelephonyManager ex " + ex.toString());
            }

            // If either value is not positive, both are replaced by the system configuration's
            // values, where 0 means undefined; the positivity check below then rejects them.
            if ((mnc <= 0) || (mcc <= 0)) {
                try {
                    mcc = config.mcc;
                    mnc = config.mnc;
                } catch (Throwable ex) {
                    // ignore
                }
            }

            if ((mnc > 0) && (mcc > 0)) {
                // A pair equal to the last matched one skips the table scan and returns true
                // without calling setCountryInfo again.
                if ((mcc != cachedMcc) || (mnc != cachedMnc)) {
                    try {
                        // The table must be an array of objects, each with "country", "iso" and a
                        // "codes" array of {mcc, mnc}. A missing "codes", "country" or "iso"
                        // throws and fails the whole lookup, while a code entry missing mcc or mnc
                        // defaults to -1 and never matches.
                        final JSONArray json = new JSONArray(UrlReputationSdk.loadAssetTextAsString(context, "mcc-mnc-table.json"));
                        final int jsonSize = json.length();
                        for (int i = 0; i < jsonSize; ++i) {
                            final JSONObject countryJSON = json.getJSONObject(i);
                            final JSONArray codes = countryJSON.getJSONArray("codes");
                            final int codesSize = codes.length();
                            for (int j = 0; j < codesSize; ++j) {
                                final JSONObject code = codes.getJSONObject(j);
                                if ((mcc == code.optInt("mcc", -1)) && (mnc == code.optInt("mnc", -1))) {
                                    final String country = countryJSON.getString("country");
                                    final String iso = countryJSON.getString("iso");
                                    // The cache is written only on a match, so a pair that is not
                                    // found is searched again on every call.
                                    cachedMcc = mcc;
                                    cachedMnc = mnc;
                                    UrlReputationSdk.LogI(TAG, "locationFromMCC: location from MCC/MNC <" + mcc + "/" + mnc + ">: <" + country + "> <" + iso + "> <" + deviceLanguages + ">");
                                    // The IP argument is empty because this country comes from the
                                    // mobile network; the iso value is passed as the location.
                                    UrlReputationSdk.setCountryInfo("", iso, deviceLanguages);
                                    result = true;
                                    break;
                                }
                            }
                            // The inner break leaves only the codes loop; this check also stops
                            // the scan over countries.
                            if (result) {
                                break;
                            }
                        }

                        if (!result) {
                            UrlReputationSdk.LogW(TAG, "locationFromMCC: not found location from MCC/MNC <" + mcc + "/" + mnc + ">");
                            break;
                        }
                    } catch (Throwable ex) {
                        UrlReputationSdk.LogE(TAG, "locationFromMCC: MCC/MNC json ex " + ex.toString());
                        break;
                    }
                } else {
                    result = true;
                    UrlReputationSdk.LogV(TAG, "locationFromMCC: no change in MCC/MNC <" + mcc + "/" + mnc + ">");
                    break;
                }
            } else {
                UrlReputationSdk.LogW(TAG, "locationFromMCC: no MCC/MNC <" + mcc + "/" + mnc + ">");
                break;
            }
        } while (false);

        return result;
    }

    /**
     * Tries the IP lookup first, then MCC/MNC. If both fail, it still reports the device languages
     * with an empty IP and an empty country. The languages are computed once and reused by
     * whichever path runs. The work is passed as a lambda to ThreadUtils.runInBackground, which
     * captures context.
     */
    public static void updateCountryInfo(final Context context) {
        ThreadUtils.runInBackground(() -> {
                final String deviceLanguages = getDeviceLanguages();
                if (!locationFromIP(deviceLanguages)) {
                    if (!locationFromMCC(context, deviceLanguages)) {
                        UrlReputationSdk.setCountryInfo("", "", deviceLanguages);
                    }
                }
        });
    }

    /**
     * Appends the English display name of the locale's language, wrapped in single quotes, to a
     * comma-separated list, and skips names already present. For example, "" plus French gives
     * "'French'", then adding English gives "'French','English'", and adding French again leaves
     * it unchanged. dstDeviceLanguages must be non-null. A null locale or an empty display name
     * returns the input unchanged.
     */
    public static String appendLocaleLanguage(final Locale locale, final String dstDeviceLanguages) {
        String result = dstDeviceLanguages;
        if (locale != null) {
            final String english = locale.getDisplayLanguage(Locale.ENGLISH);
            if (!TextUtils.isEmpty(english)) {
                // The quotes make the contains check match whole entries rather than any substring
                // of another language name.
                final String en = "\'" + english + "\'";
                if (!dstDeviceLanguages.contains(en)) {
                    if (!TextUtils.isEmpty(dstDeviceLanguages)) {
                        result += ("," + en);
                    } else {
                        result += en;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Walks the system locale list in order and returns the de-duplicated quoted language names.
     * Any exception stops the walk and returns what was collected so far, which is an empty string
     * if it failed before the first locale.
     */
    public static String getDeviceLanguages() {
        String result = "";

        try {
            final Resources resources = Resources.getSystem();
            final Configuration config = resources.getConfiguration();
            final LocaleList localeList = config.getLocales();
            final int localeListSize = localeList.size();
            for (int i = 0; i < localeListSize; ++i) {
                final Locale locale = localeList.get(i);
                result = appendLocaleLanguage(locale, result);
            }
        } catch (Throwable ex) {
            // ignore
        }

        return result;
    }

    /**
     * Turns each code into a quoted entry, joined by ", ". An entry reads 'Name(code)' when the
     * stored names JSON has the code as a key, and is the bare code otherwise. For example, [6,
     * "17"] with names {"6":"Phishing"} gives "'Phishing(6)', '17'". A String element must be a
     * decimal int, or NumberFormatException escapes the method. Any element that is neither String
     * nor Integer, including null, is formatted as category 1.
     */
    public static String formatCodeList(final Collection<? extends Object> codes) {
        final StringBuilder result = new StringBuilder();
        final String jsonText = PersistenceManager.getCategoryNamesJson();
        JSONObject data;
        try {
            data = new JSONObject(jsonText);
        } catch (Throwable ex) {
            // If the stored text does not parse, an empty object is used instead, so every entry
            // prints as a bare number.
            data = new JSONObject();
        }

        for (final Object code : codes) {
            int category = 1;
            if (code instanceof String) {
                category = Integer.parseInt(((String)code));
            }
            if (code instanceof Integer) {
                category = ((Integer)code).intValue();
            }

            if (result.length() > 0) {
                result.append(", ");
            }
            // Keys are looked up as the decimal string of the code, and a missing key gives an
            // empty title.
            final String title = data.optString("" + category);
            result.append("\'").append(TextUtils.isEmpty(title) ? category : (title + "(" + category + ")")).append("\'");
        }

        return result.toString();
    }

    /**
     * Maps reputation category codes -1 to 19 to display labels. Both lookups scan linearly and
     * return Unknown when nothing matches.
     */
    public enum UrlCategory {
        Unknown(-1, "Unknown"),
        Unclassified(0, "Unclassified"),
        Adware(1, "Adware"),
        VolatileWebsite(2, "Volatile Website"),
        Benign(3, "Benign"),
        CnCServer(4, "CnC Server"),
        CompromisedWebsite(5, "Compromised Website"),
        Phishing(6, "Phishing"),
        InfectingWebsite(7, "Infecting Website"),
        HostingDeprecated(8, "Hosting"),
        Parked(9, "Parked"),
        InfectingURL(10, "Infecting URL"),
        Spam(11, "Spam"),
        Cryptominer(12, "Cryptominer"),
        WebHosting(13, "Web Hosting"),
        FileHosting(14, "File Hosting"),
        Anonymiser(15, "Anonymiser"),
        Scanner(16, "Scanner"),
        Malware(17, "Malware"),
        WebService(18, "Web Service"),
        Malicious(19, "Malicious");

        public final int code;
        public final String label;

        UrlCategory(final int code, final String label) {
            this.code = code;
            this.label = label;
        }

        public String getLabel() { return label; }
        public int getCode() { return code; }

        /**
         * Returns a new array on each call, in declaration order (the same order as values()), so
         * callers may change it without affecting other callers.
         */
        public static UrlCategory[] getAll() {
            return new UrlCategory[]{
                    Unknown,
                    Unclassified,
                    Adware,
                    VolatileWebsite,
                    Benign,
                    CnCServer,
                    CompromisedWebsite,
                    Phishing,
                    InfectingWebsite,
                    HostingDeprecated,
                    Parked,
                    InfectingURL,
                    Spam,
                    Cryptominer,
                    WebHosting,
                    FileHosting,
                    Anonymiser,
                    Scanner,
                    Malware,
                    WebService,
                    Malicious
            };
        }

        public static UrlCategory fromCode(final int code) {
            for (final UrlCategory cat : values()) {
                if (cat.code == code) {
                    return cat;
                }
            }
            return Unknown;
        }

        /**
         * Matches the display label case-insensitively, so "cnc server" gives CnCServer, while the
         * constant name "CnCServer" or a null label gives Unknown.
         */
        public static UrlCategory fromLabel(final String label) {
            for (final UrlCategory cat : values()) {
                if (cat.label.equalsIgnoreCase(label)) {
                    return cat;
                }
            }
            return Unknown;
        }
    }

    /**
     * Maps list-source codes -1 to 2 to labels; it has only a code lookup, and an unmatched code
     * gives Unknown.
     */
    public enum ListSource {
        Unknown(-1, "Unknown"),
        Reputation(0, "Reputation"),
        IOC(1, "Custom-IOC"),
        ccTld(2, "DomainTLD");

        public final int code;
        public final String label;

        ListSource(final int code, final String label) {
            this.code = code;
            this.label = label;
        }

        public String getLabel() { return label; }
        public int getCode() { return code; }

        public static ListSource[] getAll() {
            return new ListSource[]{
                    Unknown,
                    Reputation,
                    IOC,
                    ccTld
            };
        }

        public static ListSource fromCode(final int code) {
            for (final ListSource cat : values()) {
                if (cat.code == code) {
                    return cat;
                }
            }
            return Unknown;
        }
    }

    /**
     * Maps severity codes -1 to 4 to labels. fromLabel ignores case, so "n/a" gives NA, and
     * unmatched input gives Unknown.
     */
    public enum SeverityLevel {
        Unknown(-1, "Unknown"),
        NA(0, "N/A"),
        Low(1, "Low"),
        Medium(2, "Medium"),
        High(3, "High"),
        Critical(4, "Critical");

        public final int code;
        public final String label;

        SeverityLevel(final int code, final String label) {
            this.code = code;
            this.label = label;
        }

        public String getLabel() { return label; }
        public int getCode() { return code; }

        public static SeverityLevel[] getAll() {
            return new SeverityLevel[]{
                    Unknown,
                    NA,
                    Low,
                    Medium,
                    High,
                    Critical
            };
        }

        public static SeverityLevel fromCode(final int code) {
            for (final SeverityLevel cat : values()) {
                if (cat.code == code) {
                    return cat;
                }
            }
            return Unknown;
        }

        public static SeverityLevel fromLabel(final String label) {
            for (final SeverityLevel cat : values()) {
                if (cat.label.equalsIgnoreCase(label)) {
                    return cat;
                }
            }
            return Unknown;
        }
    }

    /**
     * Uses the same code and label scheme as SeverityLevel, but stops at High (code 3), so code 4
     * or the label "Critical" gives Unknown.
     */
    public enum ReliabilityLevel {
        Unknown(-1, "Unknown"),
        NA(0, "N/A"),
        Low(1, "Low"),
        Medium(2, "Medium"),
        High(3, "High");

        public final int code;
        public final String label;

        ReliabilityLevel(final int code, final String label) {
            this.code = code;
            this.label = label;
        }

        public String getLabel() { return label; }
        public int getCode() { return code; }

        public static ReliabilityLevel[] getAll() {
            return new ReliabilityLevel[]{
                    Unknown,
                    NA,
                    Low,
                    Medium,
                    High
            };
        }

        public static ReliabilityLevel fromCode(final int code) {
            for (final ReliabilityLevel cat : values()) {
                if (cat.code == code) {
                    return cat;
                }
            }
            return Unknown;
        }

        public static ReliabilityLevel fromLabel(final String label) {
            for (final ReliabilityLevel cat : values()) {
                if (cat.label.equalsIgnoreCase(label)) {
                    return cat;
                }
            }
            return Unknown;
        }
    }
}
