package com.velrino.urlrsdk.model;

import com.velrino.urlrsdk.UrlReputationSdk;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The URL reputation policy. Built with {@link Builder}, which starts either empty or from the
 * current policy, so fields that a caller does not set keep their values.
 */
public class Policy {

    /** How downloaded documents are checked: not at all, by reputation, or by threat emulation. */
    public enum ScanDocumentMode {
        scan_document_mode_off,
        scan_document_mode_reputation,
        scan_document_mode_te
    }

    /** Which application downloads are blocked. */
    public enum DownloadPreventionMode {
        Off("Off"),
        Risky("Block risky"),
        Block("Block all");

        public final String displayName;

        DownloadPreventionMode(String displayName) {
            this.displayName = displayName;
        }
    }

    /** The authentication a SASE vendor takes, by the policy's "authentication.type". */
    public enum VendorType {
        mHTTPJwt("http_jwt"),
        mHTTPBasic("http_basic"),
        mTlsSCEP("mtls_scep"),
        mShadowsocks("shadowsocks");

        public final String value;

        VendorType(String value) {
            this.value = value;
        }

        /** Null for a type the policy names that is none of these. */
        public static VendorType fromValue(String value) {
            for (VendorType type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    /** The kind of tunnel a SASE status broadcast reports. */
    public enum ProxyType {
        HTTPProxy(0);

        private final int value;

        ProxyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ProxyType fromValue(int value) {
            for (ProxyType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return HTTPProxy;
        }
    }

    /** The device risk from which a SASE vendor refuses the connection; None never refuses. */
    public enum PostureRiskLevel {
        None,
        Low,
        Medium,
        High;

        /** Matches "low", "medium", "high" ignoring case; anything else is None. */
        public static PostureRiskLevel fromValue(String value) {
            for (PostureRiskLevel level : values()) {
                if (level.name().equalsIgnoreCase(value)) {
                    return level;
                }
            }
            return None;
        }
    }

    /** One SASE vendor of the policy's "vendors" array. */
    public static class VendorConfig {
        public String vendorId;
        public VendorType type;
        public String host;
        public int port = -1;
        public String alias;
        public PostureRiskLevel postureRiskLevel = PostureRiskLevel.None;
        /** The credentials the vendor's proxy signs in with: the JWT or basic-auth data, or the certificate alias. */
        public String authenticationData;
        /** Whether the HTTP proxies reach the vendor over TLS. */
        public boolean authParams;
        /** Whether the vendor's local proxy is the default proxy. */
        public boolean defaultProxy;

        /** The entry parseVendor reads back; hideSecrets (for the log) leaves the credentials out. */
        public String serialize(boolean hideSecrets) {
            try {
                JSONObject authentication = new JSONObject();
                authentication.put("type", type == null ? null : type.value);
                authentication.put("alias", alias);
                authentication.put("data", hideSecrets ? null : authenticationData);
                authentication.put("use_ssl", authParams);
                JSONObject json = new JSONObject();
                json.put("id", vendorId);
                json.put("host", host);
                json.put("port", port);
                json.put("posture_risk_level", postureRiskLevel.name());
                json.put("default_proxy", defaultProxy);
                json.put("authentication", authentication);
                return json.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class DownloadPreventionPolicy {
        private final DownloadPreventionMode mode;
        private final Set<String> whitelist;
        private final Set<String> blacklist;

        private DownloadPreventionPolicy(Builder builder) {
            mode = builder.mode;
            whitelist = Collections.unmodifiableSet(new HashSet<>(builder.whitelist));
            blacklist = Collections.unmodifiableSet(new HashSet<>(builder.blacklist));
        }

        public DownloadPreventionMode getMode() {
            return mode;
        }

        public Set<String> getWhitelist() {
            return whitelist;
        }

        public Set<String> getBlacklist() {
            return blacklist;
        }

        public static class Builder {
            private DownloadPreventionMode mode = DownloadPreventionMode.Off;
            private Set<String> whitelist = new HashSet<>();
            private Set<String> blacklist = new HashSet<>();

            public Builder() {
            }

            public Builder(DownloadPreventionPolicy policy) {
                if (policy != null) {
                    mode = policy.mode;
                    whitelist = new HashSet<>(policy.whitelist);
                    blacklist = new HashSet<>(policy.blacklist);
                }
            }

            public Builder setMode(DownloadPreventionMode mode) {
                this.mode = mode;
                return this;
            }

            public Builder setWhitelist(Collection<String> whitelist) {
                this.whitelist = new HashSet<>(whitelist);
                return this;
            }

            public Builder setBlacklist(Collection<String> blacklist) {
                this.blacklist = new HashSet<>(blacklist);
                return this;
            }

            public DownloadPreventionPolicy build() {
                return new DownloadPreventionPolicy(this);
            }
        }
    }

    public static class SslPolicy {
        private final boolean enabled;
        private final Set<String> whiteListCertificates;

        private SslPolicy(Builder builder) {
            enabled = builder.enabled;
            whiteListCertificates = Collections.unmodifiableSet(new HashSet<>(builder.whiteListCertificates));
        }

        public boolean isEnabled() {
            return enabled;
        }

        public Set<String> getWhiteListCertificates() {
            return whiteListCertificates;
        }

        public static class Builder {
            private boolean enabled;
            private Set<String> whiteListCertificates = new HashSet<>();

            public Builder() {
            }

            public Builder(SslPolicy policy) {
                if (policy != null) {
                    enabled = policy.enabled;
                    whiteListCertificates = new HashSet<>(policy.whiteListCertificates);
                }
            }

            public Builder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }

            public Builder setWhiteListCertificates(Set<String> certificates) {
                whiteListCertificates = new HashSet<>(certificates);
                return this;
            }

            public SslPolicy build() {
                return new SslPolicy(this);
            }
        }
    }

    private final long lastUpdated;
    private final int allowedResponseTtl;
    private final long reputationCacheMaxAge;
    private final Set<Integer> blockCategories;
    private final Set<String> domainBlackList;
    private final Set<String> domainWhiteList;
    private final DownloadPreventionPolicy downloadPrevention;
    private final SslPolicy sslPolicy;
    private final boolean zeroPhishing;
    private final boolean portScanning;
    private final ScanDocumentMode fileProtectionPolicy;
    private final Set<String> fileProtectionBlacklist;
    private final Set<String> fileProtectionWhitelist;
    private final JSONObject sasePolicy;
    private final String saseAuthVendorId;
    private final String saseAuthAlias;
    private final Set<String> conditionalAccessHosts;
    private final List<VendorConfig> vendors;

    private Policy(Builder builder) {
        lastUpdated = builder.lastUpdated;
        allowedResponseTtl = builder.allowedResponseTtl;
        reputationCacheMaxAge = builder.reputationCacheMaxAge;
        blockCategories = builder.blockCategories;
        domainBlackList = builder.domainBlackList;
        domainWhiteList = builder.domainWhiteList;
        downloadPrevention = builder.downloadPrevention;
        sslPolicy = builder.sslPolicy;
        zeroPhishing = builder.zeroPhishing;
        portScanning = builder.portScanning;
        fileProtectionPolicy = builder.fileProtectionPolicy;
        fileProtectionBlacklist = builder.fileProtectionBlacklist;
        fileProtectionWhitelist = builder.fileProtectionWhitelist;
        sasePolicy = builder.sasePolicy;
        saseAuthVendorId = builder.saseAuthVendorId;
        saseAuthAlias = builder.saseAuthAlias;
        conditionalAccessHosts = builder.conditionalAccessHosts;
        vendors = Collections.unmodifiableList(parseVendors(sasePolicy, saseAuthVendorId, saseAuthAlias));
    }

    public DownloadPreventionPolicy getDownloadPrevention() {
        return downloadPrevention;
    }

    public SslPolicy getSslPolicy() {
        return sslPolicy;
    }

    /** The SASE vendors of the policy, empty without a SASE policy. */
    public List<VendorConfig> getVendors() {
        return vendors;
    }

    // Read by PolicyBundle.fromPolicy. The server's policy carries the domain lists, the update
    // time and the SSL policy; it carries no timeout, bypass, level or VPN settings, so those
    // read as PolicyBundle's defaults.
    public enum PolicyType {
        ONP("ONP");

        private final String name;

        PolicyType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class LevelSettings {
        public int getLevel() { return 0; }
        public String[] getAllowed() { return null; }
        public String[] getBlocked() { return null; }
    }

    public class ScanSettings {
        public boolean isScanSsl() { return sslPolicy.isEnabled(); }
        public boolean isScanDownloads() { return fileProtectionPolicy != ScanDocumentMode.scan_document_mode_off; }
        public boolean isScanBrowser() { return false; }
        public boolean isBlockUnknown() { return false; }
        public boolean isBlockLocal() { return false; }
        public int getRetryCount() { return 0; }
        public Set<String> getIgnoredCerts() { return sslPolicy.getWhiteListCertificates(); }
        public String[] getTrustedCerts() { return null; }
        public String[] getPinnedHosts() { return null; }
        public String[] getAllowedExtensions() { return fileProtectionWhitelist.toArray(new String[0]); }
        public String[] getBlockedExtensions() { return fileProtectionBlacklist.toArray(new String[0]); }
        public String[] getReportUrls() { return null; }
        public String[] getReportFiles() { return null; }
        public boolean isEnabled() { return true; }
    }

    public int getTimeoutSeconds() { return 30; }
    public String[] getAllowedDomains() { return domainWhiteList.toArray(new String[0]); }
    public long getLastUpdate() { return lastUpdated; }
    public boolean isLogEnabled() { return false; }
    public boolean isNotifyEnabled() { return false; }
    public String[] getBypassHosts() { return null; }
    public String[] getBypassApps() { return null; }
    public String[] getBypassCategories() { return null; }
    public String getServerUrl() { return null; }
    public String[] getBlockedHosts() { return domainBlackList.toArray(new String[0]); }
    public String[] getBlockedApps() { return null; }
    public boolean isRequireVpn() { return false; }
    public boolean isWifiOnly() { return false; }
    public PolicyType getPolicyType() { return PolicyType.ONP; }
    public String[] getExcludedPaths() { return null; }
    public String[] getExcludedFiles() { return null; }
    public LevelSettings getLevelSettings() { return new LevelSettings(); }
    public ScanSettings getScanSettings() { return new ScanSettings(); }

    /** A host name of at least two labels, e.g. "example.com"; not an IP address or a URL. */
    public static boolean isValidDomain(String domain) {
        return domain != null && domain.indexOf('.') > 0 && !domain.contains("/")
                && Patterns.DOMAIN_NAME.matcher(domain).matches()
                && !Patterns.IP_ADDRESS.matcher(domain).matches();
    }

    /**
     * "address/prefix" with an IPv4 or IPv6 address and a decimal prefix, e.g. "10.0.0.0/8"; the
     * prefix's range is left to the caller (IpUtils).
     */
    public static boolean isCidr(String cidr) {
        String[] parts = cidr == null ? new String[0] : cidr.split("/", -1);
        return parts.length == 2 && parts[1].matches("\\d{1,3}")
                && (Patterns.IP_ADDRESS.matcher(parts[0]).matches() || parts[0].matches("[0-9a-fA-F:.]*:[0-9a-fA-F:.]*"));
    }

    /**
     * Reads the vendors of a SASE policy ({"vendors": [{"id", "host", "port", "posture_risk_level",
     * "authentication": {"type", "alias"}}, ...]}). The user's certificate alias (setSaseAuthData)
     * replaces the policy's alias hint for its vendor. Entries without an id are skipped.
     */
    private static List<VendorConfig> parseVendors(JSONObject sasePolicy, String authVendorId, String authAlias) {
        List<VendorConfig> result = new ArrayList<>();
        JSONArray array = sasePolicy == null ? null : sasePolicy.optJSONArray("vendors");
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null || json.optString("id").isEmpty()) {
                continue;
            }
            VendorConfig vendor = parseVendor(json);
            if (authAlias != null && vendor.vendorId.equals(authVendorId)) {
                vendor.alias = authAlias;
                if (vendor.type == VendorType.mTlsSCEP) {
                    vendor.authenticationData = authAlias;
                }
            }
            result.add(vendor);
        }
        return result;
    }

    /**
     * One vendor entry ({"id", "host", "port", "posture_risk_level", "default_proxy",
     * "authentication": {"type", "alias", "data", "use_ssl"}}), as VendorConfig.serialize writes it.
     * The credentials are the entry's "data", else its certificate alias.
     */
    public static VendorConfig parseVendor(JSONObject json) {
        VendorConfig vendor = new VendorConfig();
        vendor.vendorId = json.optString("id");
        vendor.host = json.optString("host", null);
        vendor.port = json.optInt("port", -1);
        vendor.postureRiskLevel = PostureRiskLevel.fromValue(json.optString("posture_risk_level"));
        vendor.defaultProxy = json.optBoolean("default_proxy");
        JSONObject authentication = json.optJSONObject("authentication");
        if (authentication != null) {
            vendor.type = VendorType.fromValue(authentication.optString("type"));
            vendor.alias = authentication.optString("alias", null);
            vendor.authenticationData = authentication.optString("data", vendor.alias);
            vendor.authParams = authentication.optBoolean("use_ssl");
        }
        return vendor;
    }

    public static class Builder {
        private long lastUpdated;
        private int allowedResponseTtl;
        private long reputationCacheMaxAge;
        private Set<Integer> blockCategories = new HashSet<>();
        private Set<String> domainBlackList = new HashSet<>();
        private Set<String> domainWhiteList = new HashSet<>();
        private DownloadPreventionPolicy downloadPrevention = new DownloadPreventionPolicy.Builder().build();
        private SslPolicy sslPolicy = new SslPolicy.Builder().build();
        private boolean zeroPhishing;
        private boolean portScanning;
        private ScanDocumentMode fileProtectionPolicy = ScanDocumentMode.scan_document_mode_off;
        private Set<String> fileProtectionBlacklist = new HashSet<>();
        private Set<String> fileProtectionWhitelist = new HashSet<>();
        private JSONObject sasePolicy;
        private String saseAuthVendorId;
        private String saseAuthAlias;
        private Set<String> conditionalAccessHosts = new HashSet<>();

        public Builder() {
        }

        public Builder(Policy policy) {
            lastUpdated = policy.lastUpdated;
            allowedResponseTtl = policy.allowedResponseTtl;
            reputationCacheMaxAge = policy.reputationCacheMaxAge;
            blockCategories = policy.blockCategories;
            domainBlackList = policy.domainBlackList;
            domainWhiteList = policy.domainWhiteList;
            downloadPrevention = policy.downloadPrevention;
            sslPolicy = policy.sslPolicy;
            zeroPhishing = policy.zeroPhishing;
            portScanning = policy.portScanning;
            fileProtectionPolicy = policy.fileProtectionPolicy;
            fileProtectionBlacklist = policy.fileProtectionBlacklist;
            fileProtectionWhitelist = policy.fileProtectionWhitelist;
            sasePolicy = policy.sasePolicy;
            saseAuthVendorId = policy.saseAuthVendorId;
            saseAuthAlias = policy.saseAuthAlias;
            conditionalAccessHosts = policy.conditionalAccessHosts;
        }

        public Builder setLastUpdated(long lastUpdated) {
            this.lastUpdated = lastUpdated;
            return this;
        }

        public Builder setAllowedResponseTtl(int allowedResponseTtl) {
            this.allowedResponseTtl = allowedResponseTtl;
            return this;
        }

        public Builder setReputationCacheMaxAge(long reputationCacheMaxAge) {
            this.reputationCacheMaxAge = reputationCacheMaxAge;
            return this;
        }

        public Builder setBlockCategories(Set<Integer> blockCategories) {
            this.blockCategories = new HashSet<>(blockCategories);
            return this;
        }

        public Builder setDomainBlackList(Set<String> domainBlackList) {
            this.domainBlackList = new HashSet<>(domainBlackList);
            return this;
        }

        public Builder setDomainWhiteList(Set<String> domainWhiteList) {
            this.domainWhiteList = new HashSet<>(domainWhiteList);
            return this;
        }

        public Builder setDownloadPreventionPolicy(DownloadPreventionPolicy downloadPrevention) {
            this.downloadPrevention = downloadPrevention;
            return this;
        }

        public Builder setSslPolicy(SslPolicy sslPolicy) {
            this.sslPolicy = sslPolicy;
            return this;
        }

        public Builder setZeroPhishing(boolean zeroPhishing) {
            this.zeroPhishing = zeroPhishing;
            return this;
        }

        public Builder setPortScanning(boolean portScanning) {
            this.portScanning = portScanning;
            return this;
        }

        public Builder setFileProtectionPolicy(ScanDocumentMode fileProtectionPolicy) {
            this.fileProtectionPolicy = fileProtectionPolicy;
            return this;
        }

        public Builder setFileProtectionBlacklist(Set<String> blacklist) {
            fileProtectionBlacklist = new HashSet<>(blacklist);
            return this;
        }

        public Builder setFileProtectionWhitelist(Set<String> whitelist) {
            fileProtectionWhitelist = new HashSet<>(whitelist);
            return this;
        }

        public Builder setSasePolicy(JSONObject sasePolicy) {
            this.sasePolicy = sasePolicy;
            return this;
        }

        /** The vendor whose user certificate is installed, and that certificate's alias. */
        public Builder setSaseAuthData(String vendorId, String alias) {
            saseAuthVendorId = vendorId;
            saseAuthAlias = alias;
            return this;
        }

        public Builder setConditionalAccessHosts(Set<String> hosts) {
            conditionalAccessHosts = new HashSet<>(hosts);
            return this;
        }

        public Policy build() {
            return new Policy(this);
        }
    }

    // ---- the engine's global switches: the VPN service sets them, the native engine reads them ----
    private static volatile boolean socks5Mode;
    private static volatile boolean portScanDetection;
    private static volatile String[] ipv4Excluded = new String[0];
    private static volatile String[] ipv6Excluded = new String[0];

    public static boolean getSocks5Mode() {
        return socks5Mode;
    }

    public static void setSocks5Mode(boolean enabled) {
        socks5Mode = enabled;
    }

    public static void setPortScanDetection(boolean enabled) {
        portScanDetection = enabled;
    }

    /** The IPv4 CIDRs the tunnel leaves out. */
    public static void setIPv4Excluded(String[] cidrs) {
        ipv4Excluded = cidrs;
    }

    /** The IPv6 CIDRs the tunnel leaves out. */
    public static void setIPv6Excluded(String[] cidrs) {
        ipv6Excluded = cidrs;
    }

    private static volatile String[][] urlLists = new String[3][0];
    private static volatile int[] blockedCategories = new int[0];
    private static volatile int[][] portLists = new int[2][0];
    private static volatile long urlCacheMaxAge;
    private static volatile int categoryAction;
    private static volatile String blockMessage = "";
    private static volatile int policyMode;
    private static volatile boolean threatCloudScan;
    private static volatile String[][] threatCloudTypes = new String[2][0];
    private static volatile int appDownloadPolicy;
    private static volatile String[][] appDownloadLists = new String[2][0];
    private static volatile boolean[] sslSwitches = new boolean[6];
    private static volatile Object[] sslLists = new Object[7];
    private static volatile int downloadMaxRisk = -1;
    private static volatile String dcUrlReputation;
    private static volatile boolean forceSafeSearch;

    /** The URL filter: blocked, allowed and monitored URLs, categories, ports and the block message. */
    public static void setPolicy(String[] blockedUrls, String[] allowedUrls, String[] monitoredUrls, int[] categories,
                                 long cacheMaxAge, int action, int[] blockedPorts, int[] allowedPorts, String message, int mode) {
        urlLists = new String[][]{blockedUrls, allowedUrls, monitoredUrls};
        blockedCategories = categories;
        urlCacheMaxAge = cacheMaxAge;
        categoryAction = action;
        portLists = new int[][]{blockedPorts, allowedPorts};
        blockMessage = message;
        policyMode = mode;
    }

    public static void enableDownloadThreatCloudScan(boolean enabled, String[] fileTypes, String[] excludedTypes) {
        threatCloudScan = enabled;
        threatCloudTypes = new String[][]{fileTypes, excludedTypes};
    }

    public static void setAppDownloadPolicy(int mode, String[] allowed, String[] blocked) {
        appDownloadPolicy = mode;
        appDownloadLists = new String[][]{allowed, blocked};
    }

    /** SSL inspection on/off, what to block, and what to bypass or inspect. */
    public static void setSSLPolicy(boolean inspection, boolean blockUntrusted, boolean blockExpired, boolean blockRevoked,
                                    boolean blockSelfSigned, boolean blockWeak, String[] bypassDomains, int[] inspectedPorts,
                                    int[] bypassPorts, String[] bypassApps, String[] inspectedApps, String[] pinnedDomains,
                                    String[] clientCertificates) {
        sslSwitches = new boolean[]{inspection, blockUntrusted, blockExpired, blockRevoked, blockSelfSigned, blockWeak};
        sslLists = new Object[]{bypassDomains, inspectedPorts, bypassPorts, bypassApps, inspectedApps, pinnedDomains, clientCertificates};
    }

    public static void setDownloadMaxRisk(int risk) {
        downloadMaxRisk = risk;
    }

    public static void setDCUrlReputation(String url) {
        dcUrlReputation = url;
    }

    public static void setForceSafeSearch(boolean enabled) {
        forceSafeSearch = enabled;
    }

    public static boolean appExclusionsAdd(String packageName) {
        return UrlReputationSdk.appExclusionsAdd(packageName);
    }

    public static boolean appExclusionsDel(String packageName) {
        return UrlReputationSdk.appExclusionsDel(packageName);
    }

    public static boolean appExclusionsClear() {
        return UrlReputationSdk.appExclusionsClear();
    }

    /** The native engine takes the intermediate CA and its key; false if they don't match. */
    public static native boolean setRootCA(String certificate, String privateKey);

    /** The native engine signs a CSR with the root CA; the PEM certificate, or null. */
    public static native String signCSR(String csr);
}
