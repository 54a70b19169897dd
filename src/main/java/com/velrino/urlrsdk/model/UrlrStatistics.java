/*
 * Represents one recorded URL-reputation event and turns its stored JSON form into readable text.
 * fromJson and listFromJson parse records, decoding the text fields as Base64 UTF-8 and mapping
 * numeric codes to BlockReason and URLFInfo enums. The app hash and browser flag are looked up
 * from the package name while parsing. toString then builds a multi-line CRLF report whose lines
 * depend on the reason. Native methods supply single records by id, clear and count records, and
 * set a quiet period.
 */
package com.velrino.urlrsdk.model;

import android.text.TextUtils;
import android.util.Base64;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.manager.URLFInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlrStatistics {
    /**
     * One shared formatter, medium date with short time in the default locale, which toString uses
     * for creationTime.
     */
    public static final DateFormat dateFormat =
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

    /**
     * Each reason carries a numeric code used in stored JSON and a display text used by toString
     * and fromName; the codes run from -1 for Unknown to 19 with no gaps.
     */
    public static enum BlockReason {
        Unknown(-1, "Unknown"),
        CorporateBlock(0, "Corporate Block"),
        DomainBlacklisted(1, "Domain blocklisted"),
        NoInfoReceived(2, "No info received"),
        HighRisk(3, "High risk"),
        InvalidSSLCertificate(4, "Invalid SSL certificate"),
        DisabledCategory(5, "Disabled category"),
        DomainWhitelisted(6, "Domain whitelisted"),
        AllowedByPolicy(7, "Allowed by policy"),
        OpenPhishDomain(8, "Suspected phishing"),
        ApplicationDownloadBlocked(9, "Application download blocked"),
        ProvisioningProfileDownloadBlocked(10, "Provisioning profile download blocked"),
        ZeroPhishingBlocked(11, "Zero Phishing blocked"),
        CertificateRemovedByUser(12, "Certificate removed by user"),
        ApplicationDownloaded(13, "Application downloaded"),
        ProvisioningProfileDownloaded(14, "Provisioning profile downloaded"),
        SSLDomainBlocked(15, "Certificate Serial Number blocked"),
        PortScanDetected(16, "Port Scan Detected"),
        ApplicationBlocked(17, "Application blocked"),
        DocumentDownloadBlocked(18, "Document download blocked"),
        BlockedByLocation(19, "Location blocked"),
        ;

        public final int code;
        public final String text;

        BlockReason(int code, String text) {
            this.code = code;
            this.text = text;
        }

        /**
         * Returns a new array holding every constant in declaration order, the same contents
         * values() gives, so callers may modify it without affecting anything else.
         */
        public static BlockReason[] allValues() {
            return new BlockReason[] {
                    Unknown,
                    CorporateBlock,
                    DomainBlacklisted,
                    NoInfoReceived,
                    HighRisk,
                    InvalidSSLCertificate,
                    DisabledCategory,
                    DomainWhitelisted,
                    AllowedByPolicy,
                    OpenPhishDomain,
                    ApplicationDownloadBlocked,
                    ProvisioningProfileDownloadBlocked,
                    ZeroPhishingBlocked,
                    CertificateRemovedByUser,
                    ApplicationDownloaded,
                    ProvisioningProfileDownloaded,
                    SSLDomainBlocked,
                    PortScanDetected,
                    ApplicationBlocked,
                    DocumentDownloadBlocked,
                    BlockedByLocation,
            };
        }

        @SuppressWarnings("unused")
        public static BlockReason fromCode(int code) {
            // Linear scan over all constants; a code outside -1..19, such as 42, falls back to
            // Unknown instead of throwing. Example: 15 returns SSLDomainBlocked.
            for (BlockReason b : values()) {
                if (b.code == code) {
                    return b;
                }
            }

            return Unknown;
        }

        /**
         * Matches the display text, not the constant name, ignoring case: "high risk" returns
         * HighRisk, but "HighRisk" returns Unknown, as does null, because equalsIgnoreCase(null)
         * is false.
         */
        public static BlockReason fromName(String name) {
            for (BlockReason b : values()) {
                if (b.text.equalsIgnoreCase(name)) {
                    return b;
                }
            }

            return Unknown;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Record id as stored, read from the "ID" key and 0 when absent.
     */
    public long blockId;
    public String location;
    public String resource;
    public String packageName;
    public String appSha256;
    public boolean browser;
    /**
     * Epoch milliseconds, shown by toString through new Date(creationTime).
     */
    public long creationTime;
    /**
     * The meaning of the three extra fields depends on reason, and toString labels them per case;
     * for downloads they are the file, its SHA256 and a TE report id.
     */
    public String extraInfo1;
    public String extraInfo2;
    public String extraInfo3;
    public BlockReason reason;
    public int risk;
    /**
     * Not read from JSON: fromJson derives it from reason, and toString renders it through
     * DomainAction.getActionString.
     */
    public int verdict;
    /**
     * Both sets are created empty and refilled in place by readIntSet, so they are never null
     * after construction or fromJson.
     */
    public Set<Integer> categories = new HashSet<>();
    public Set<Integer> disabledCategories = new HashSet<>();

    /**
     * Set by fromJson through each enum's fromCode, with -1 when the key is missing; toString
     * hides any of them whose getCode() is -1.
     */
    public URLFInfo.ListSource decider;
    public URLFInfo.UrlCategory classification;
    public URLFInfo.ReliabilityLevel confidence;
    public URLFInfo.SeverityLevel severity;

    /**
     * True only when the stored detect_only_mode value is exactly 1.
     */
    public boolean detectOnlyMode = false;

    public BlockReason getDecisionReason() {
        return reason;
    }

    public boolean isDetectOnlyMode() {
        return detectOnlyMode;
    }

    /**
     * Public wrappers over the private natives, so callers get a Java method while the native
     * signatures stay private.
     */
    @SuppressWarnings("unused")
    public static void clearUrlrBlocks(long targetId) {
        cleanUrlrBlocks(targetId);
    }

    @SuppressWarnings("unused")
    public static long countUrlrBlocks(long creationTime) {
        return getUrlrBlocksCount(creationTime);
    }

    /**
     * Returns the decoded UTF-8 text, or "" when the key is missing, holds JSON null, is empty or
     * fails to decode, so it never returns null. The isNull check keeps a JSON null from becoming
     * the text "null" through optString and then being decoded.
     */
    public static String decodeBase64Field(JSONObject object, String name) {
        try {
            String base64str = object.isNull(name) ? null : object.optString(name, null);
            if (TextUtils.isEmpty(base64str)) {
                return "";
            }

            byte[] utf8 = Base64.decode(base64str, Base64.DEFAULT);
            return new String(utf8, "UTF-8");
        } catch (Throwable throwable) {
            UrlReputationSdk.LogW("UrlrStatistics", "getBase64Str:" + throwable.toString());
            return "";
        }
    }

    /**
     * Clears container first, so a missing key or a failed read leaves it empty rather than
     * holding old values. Elements that are not integers become 0 and duplicates collapse, so [3,
     * 3, "x"] yields {3, 0}.
     */
    public static void readIntSet(JSONObject object, String name, Set<Integer> container) {
        container.clear();

        if (object.has(name)) {
            try {
                // Throws when the value is not an array; the catch logs it and the set stays
                // empty.
                JSONArray a = object.getJSONArray(name);
                for (int i = 0, count = a.length(); i < count; i++) {
                    container.add(a.optInt(i, 0));
                }

            } catch (Throwable throwable) {
                UrlReputationSdk.LogW("UrlrStatistics", "getSet:" + throwable.toString());
            }
        }
    }

    /**
     * Builds one record from a JSON object and defaults every missing number: 0 for ID and
     * creationTime, and -1 for reason, decider, risk, classification, confidence and severity.
     * Text fields go through decodeBase64Field, so they are "" rather than null when absent.
     */
    public static UrlrStatistics fromJson(JSONObject object) {
        UrlrStatistics result = new UrlrStatistics();
        result.blockId = object.optLong("ID", 0);
        result.location = UrlrStatistics.decodeBase64Field(object, "location");
        result.resource = UrlrStatistics.decodeBase64Field(object, "resource");
        result.reason = UrlrStatistics.BlockReason.fromCode(object.optInt("reason", -1));
        result.creationTime = object.optLong("creationTime", 0);
        result.packageName = UrlrStatistics.decodeBase64Field(object, "packageName");
        // Both values come from the SDK for the decoded package name, which is "" when the record
        // has none.
        result.appSha256 = UrlReputationSdk.getApplicationSHA256(result.packageName);
        result.browser = UrlReputationSdk.isBrowser(result.packageName);

        result.extraInfo1 = UrlrStatistics.decodeBase64Field(object, "extraInfo1");
        result.extraInfo2 = UrlrStatistics.decodeBase64Field(object, "extraInfo2");
        result.extraInfo3 = UrlrStatistics.decodeBase64Field(object, "extraInfo3");
        result.decider = URLFInfo.ListSource.fromCode(object.optInt("decider", -1));
        result.risk = object.optInt("risk", -1);

        result.classification = URLFInfo.UrlCategory.fromCode(object.optInt("classification", -1));
        result.confidence = URLFInfo.ReliabilityLevel.fromCode(object.optInt("confidence",-1));
        result.severity = URLFInfo.SeverityLevel.fromCode(object.optInt("severity", -1));

        // A stored 1 sets the flag; any other number, or no value at all, leaves it false.
        result.detectOnlyMode = object.optLong("detect_only_mode", 0) == 1;

        readIntSet(object, "categories", result.categories);
        readIntSet(object, "disabledCategories", result.disabledCategories);

        // Download events are recorded with verdict 0, everything else with 1
        result.verdict = 1;
        // For example, reason code 13 maps to ApplicationDownloaded and leaves verdict 0, while
        // code 0, CorporateBlock, keeps 1.
        if (UrlrStatistics.BlockReason.ApplicationDownloaded == result.reason ||
                UrlrStatistics.BlockReason.ProvisioningProfileDownloaded == result.reason) {
            result.verdict = 0;
        }

        return result;
    }

    /**
     * Parses a JSON array of records in order. Any failure stops the loop and returns the records
     * parsed before it, possibly none, so the result is never null.
     */
    public static List<UrlrStatistics> listFromJson(String arrayStr) {
        List<UrlrStatistics> result = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(arrayStr);
            for (int i = 0, count = array.length(); i < count; i++) {
                JSONObject object = array.getJSONObject(i);
                result.add(fromJson(object));
            }
        }
        catch (Throwable throwable) {
            UrlReputationSdk.LogW("UrlrStatistics", "fromJson:" + throwable.toString());
        }

        return result;
    }

    /**
     * Returns null if the stored JSON for this id cannot be read (no native store) or parsed.
     */
    @SuppressWarnings("unused")
    public static UrlrStatistics fromId(long id) {
        try {
            return fromJson(new JSONObject(getUrlrBlockByID(id)));
        } catch (Throwable throwable) {
            UrlReputationSdk.LogW("UrlrStatistics", "getByID:" + throwable.toString());
            return null;
        }
    }

    @Override
    public String toString() {
        // Every line ends with CRLF, and blank lines separate the header, the reason details and
        // the classification block.
        StringBuilder builder = new StringBuilder()
                .append("Date: ")
                .append(dateFormat.format(new Date(creationTime)))
                .append("\r\n");


        // A certificate removal has no resource or verdict to show, so the report stops after the
        // date and reason.
        if (reason == BlockReason.CertificateRemovedByUser) {
            return builder
                    .append("Reason: ")
                    .append(reason.getText())
                    .toString();
        }

        builder
                .append("Detect Only: ")
                .append(detectOnlyMode)
                .append("\r\n")

                .append("Resource: ")
                .append(resource)
                .append("\r\n");


        if (!TextUtils.isEmpty(packageName)) {
            builder
                    .append("App: ")
                    .append(packageName)
                    .append("\r\n");
        }

        builder.append("\r\n");

        // Download events are skipped here because fromJson fixes their verdict at 0; a null
        // reason still prints a verdict.
        if (reason != BlockReason.ApplicationDownloaded &&
                reason != BlockReason.ProvisioningProfileDownloaded) {
            builder
                    .append("Verdict: ")
                    .append(DomainAction.getActionString(verdict))
                    .append("\r\n");
        }

        // A null reason skips the whole reason block, including the switch, which would throw a
        // NullPointerException on a null enum.
        if (reason != null) {
            if (reason == BlockReason.ApplicationDownloaded ||
                    reason == BlockReason.ProvisioningProfileDownloaded) {
                builder.append("Event: ");
            }
            else {
                builder.append("Reason: ");
            }

            builder
                    .append(reason.getText())
                    .append("\r\n");

            switch (reason) {
                case CorporateBlock:
                case DomainBlacklisted: {
                    if (!TextUtils.isEmpty(extraInfo1)) {
                        builder
                                .append("Resource: ")
                                .append(extraInfo1)
                                .append("\r\n");
                    }

                    if (!TextUtils.isEmpty(extraInfo2)) {
                        builder
                                .append("Policy: ")
                                .append(extraInfo2)
                                .append("\r\n");
                    }
                }break;

                case BlockedByLocation: {
                    if (!TextUtils.isEmpty(extraInfo1)) {
                        builder
                                .append("Location: ")
                                .append(extraInfo1)
                                .append("\r\n");
                    }

                    if (!TextUtils.isEmpty(extraInfo2)) {
                        builder
                                .append("Policy: ")
                                .append(extraInfo2)
                                .append("\r\n");
                    }

                    if (!TextUtils.isEmpty(extraInfo3)) {
                        builder
                                .append("Alt res: ")
                                .append(extraInfo3)
                                .append("\r\n");
                    }
                }break;

                case ApplicationDownloaded:
                case ApplicationDownloadBlocked:
                case ProvisioningProfileDownloaded:
                case ProvisioningProfileDownloadBlocked:
                // The File line is printed even when extraInfo1 is empty, giving a bare "File: "
                // line, while the SHA256 and report lines are optional.
                case DocumentDownloadBlocked: {
                    builder
                            .append("File: ")
                            .append(extraInfo1)
                            .append("\r\n");

                    if (!TextUtils.isEmpty(extraInfo2)) {
                        builder
                                .append("SHA256: ")
                                .append(extraInfo2)
                                .append("\r\n");
                    }

                    if (!TextUtils.isEmpty(extraInfo3)) {
                        builder
                                .append("TE Report ID: ")
                                .append(extraInfo3)
                                .append("\r\n");
                    }
                }break;

                case ZeroPhishingBlocked: {
                    if (!TextUtils.isEmpty(extraInfo2)) {
                        builder
                                .append("Trying to pretend: ")
                                .append(extraInfo2)
                                .append("\r\n");
                    }
                }break;

                case DisabledCategory: {
                    builder
                            .append("Disabled categories: ")
                            .append(URLFInfo.formatCodeList(disabledCategories))
                            .append("\r\n");

                    if (!TextUtils.isEmpty(extraInfo2)) {
                        builder
                                .append("Trying to pretend: ")
                                .append(extraInfo2)
                                .append("\r\n");
                    }

                    if (!TextUtils.isEmpty(extraInfo1)) {
                        builder
                                .append("Indications: ")
                                .append(extraInfo1)
                                .append("\r\n");
                    }
                }break;

                // With both values set, the line reads "From: <extraInfo2> (IP:<extraInfo1>)";
                // with only extraInfo1 it shows just that value; with extraInfo1 empty nothing is
                // printed, even if extraInfo2 is set.
                case PortScanDetected:
                    if (!TextUtils.isEmpty(extraInfo1)) {
                        if (!TextUtils.isEmpty(extraInfo2)) {
                            builder
                                    .append("From: ")
                                    .append(extraInfo2)
                                    .append(" (IP:")
                                    .append(extraInfo1)
                                    .append(")\r\n");
                        }
                        else {
                            builder
                                    .append("From: ")
                                    .append(extraInfo1)
                                    .append("\r\n");
                        }
                    }
                    break;

                case ApplicationBlocked: {
                    if (!TextUtils.isEmpty(extraInfo1)) {
                        builder
                                .append("Connection type: ")
                                .append(extraInfo1)
                                .append("\r\n");
                    }
                }break;

                default:
                    break;
            }
        }

        builder.append("\r\n");

        // -1 is the fromJson default, meaning no risk value was stored.
        if (-1 != risk) {
            builder
                    .append("Risk: ")
                    .append(risk)
                    .append("\r\n");
        }

        // These four checks call getCode() on the enum fields, so all four must be set before
        // toString runs, as fromJson does.
        if (decider.getCode() != -1) {
            builder
                    .append("Decider: ")
                    .append(decider.getLabel())
                    .append("\r\n");
        }

        if (classification.getCode() != -1) {
            builder
                    .append("Classification: ")
                    .append(classification.getLabel())
                    .append("\r\n");
        }

        if (severity.getCode() != -1) {
            builder
                    .append("Severity: ")
                    .append(severity.getLabel())
                    .append("\r\n");
        }

        if (confidence.getCode()!=-1) {
            builder
                    .append("Confidence: ")
                    .append(confidence.getLabel())
                    .append("\r\n");
        }

        // Formatted through URLFInfo.formatCodeList, the same way as the disabled categories
        // above.
        if (!categories.isEmpty()) {
            builder
                    .append("Categories: ")
                    .append(URLFInfo.formatCodeList(categories))
                    .append("\r\n");
        }

        return builder.toString();
    }

    /**
     * JNI entry points into the native record store; calling any of them before the native library
     * is loaded throws UnsatisfiedLinkError.
     */
    public static native String getUrlrBlocks(long sinceBlockId);
    private static native void cleanUrlrBlocks(long targetId);
    public static native void setQuietPeriod(long quietPeriod);
    public static native String getUrlrBlockByID(long id);
    private static native long getUrlrBlocksCount(long creationTime);
}
