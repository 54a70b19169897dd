/*
 * Holds a flat, publicly mutable snapshot of policy settings that can be built from a Policy,
 * turned into JSON and stored in or read back from an encrypted app file. fromPolicy fills the
 * general, level and scan sections. The fields under the VPN service heading are not touched there
 * and keep their declared defaults unless they are set directly or read from JSON. save serializes
 * with toJson and writes through FileUtils, returning the file name that load then takes to
 * decrypt the file and rebuild an instance with fromJson.
 */
package com.velrino.urlrsdk.model;

import android.text.TextUtils;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.utils.Utils;

import app.netutil.ContextHolder;
import app.netutil.FileUtils;

import java.util.ArrayList;

import app.crypto.JsonUtils;

/**
 * Every field is public and has a default, so a new instance is a complete policy even before
 * fromPolicy or fromJson fill it.
 */
public class PolicyBundle {
    public ArrayList<String> allowedDomains = new ArrayList<>();
    public long lastUpdate = 0;

    public boolean logEnabled = false;
    public boolean notifyEnabled = false;

    public final ArrayList<String> bypassHosts = new ArrayList<>();
    public final ArrayList<String> bypassApps = new ArrayList<>();
    public final ArrayList<String> bypassCategories = new ArrayList<>();
    public String serverUrl = null;
    public final ArrayList<String> blockedHosts = new ArrayList<>();
    public final ArrayList<String> blockedApps = new ArrayList<>();
    public boolean requireVpn = false;
    public boolean wifiOnly = false;
    /**
     * Defaults to 30, but fromPolicy always overwrites it with the Policy's value.
     */
    public int timeoutSeconds = 30;
    public String policyName = null;
    public final ArrayList<String> excludedPaths = new ArrayList<>();
    public final ArrayList<String> excludedFiles = new ArrayList<>();

    //
    // Level settings
    //

    public int level = 0;
    public final ArrayList<String> levelAllowed = new ArrayList<>();
    public final ArrayList<String> levelBlocked = new ArrayList<>();



    //
    // Security
    //

    public boolean scanSsl = false;
    public boolean scanDownloads = false;
    public boolean scanBrowser = false;
    public boolean blockUnknown = false;
    public boolean blockLocal = false;
    public int retryCount = 0;

    public final ArrayList<String> ignoredCerts = new ArrayList<>();
    public final ArrayList<String> trustedCerts = new ArrayList<>();
    public final ArrayList<String> pinnedHosts = new ArrayList<>();
    public final ArrayList<String> allowedExtensions = new ArrayList<>();
    public final ArrayList<String> blockedExtensions = new ArrayList<>();
    public final ArrayList<String> reportUrls = new ArrayList<>();
    public final ArrayList<String> reportFiles = new ArrayList<>();
    /**
     * Starts true, unlike the other flags here; fromPolicy replaces it with
     * ScanSettings.isEnabled().
     */
    public boolean enabledFlag = true;

    //
    // The policy the VPN service applies (service.ServiceAidlImpl.applyOnpPolicy)
    //

    public boolean zeroPhishing = false;
    public boolean portScanDetection = false;
    public final ArrayList<String> blockedUrls = new ArrayList<>();
    public final ArrayList<String> allowedUrls = new ArrayList<>();
    public final ArrayList<String> monitoredUrls = new ArrayList<>();
    public final ArrayList<Integer> blockedCategories = new ArrayList<>();
    public long reputationCacheMaxAge = 0;
    public int categoryAction = 0;
    public final ArrayList<Integer> blockedPorts = new ArrayList<>();
    public final ArrayList<Integer> allowedPorts = new ArrayList<>();
    public String blockMessage = null;
    public int policyMode = 0;
    public boolean threatCloudScan = false;
    public final ArrayList<String> threatCloudFileTypes = new ArrayList<>();
    public final ArrayList<String> threatCloudExcludedTypes = new ArrayList<>();
    public int appDownloadPolicy = 0;
    public final ArrayList<String> appDownloadAllowed = new ArrayList<>();
    public final ArrayList<String> appDownloadBlocked = new ArrayList<>();
    public boolean useDeviceCertificates = false;
    public final ArrayList<String> clientCertificates = new ArrayList<>();
    public boolean sslInspection = false;
    public boolean sslBlockUntrusted = false;
    public boolean sslBlockExpired = false;
    public boolean sslBlockRevoked = false;
    public boolean sslBlockSelfSigned = false;
    public boolean sslBlockWeak = false;
    public final ArrayList<String> sslBypassDomains = new ArrayList<>();
    public final ArrayList<Integer> sslInspectedPorts = new ArrayList<>();
    public final ArrayList<Integer> sslBypassPorts = new ArrayList<>();
    public final ArrayList<String> sslBypassApps = new ArrayList<>();
    public final ArrayList<String> sslInspectedApps = new ArrayList<>();
    public final ArrayList<String> sslPinnedDomains = new ArrayList<>();
    /**
     * Not read from Policy, so both a fresh instance and a fromPolicy result carry 30 here.
     */
    public int allowedTtl = 30;

    /**
     * Declared final so subclasses cannot change the serialized form that save writes; fromJson
     * goes through the same JsonUtils, and load depends on that pairing.
     */
    public final String toJson() {
        return JsonUtils.toJson(this);
    }

    public static PolicyBundle fromJson(String json) {
        return JsonUtils.fromJson(json, PolicyBundle.class);
    }

    /**
     * Copies settings out of a Policy into a new bundle; each list is appended to a freshly
     * created empty list, so the result holds exactly the Policy's entries. Most sources are
     * converted with Utils.toList before addAll, while getIgnoredCerts is added directly, so that
     * getter must already return a Collection.
     */
    public static PolicyBundle fromPolicy(Policy policy) {
        PolicyBundle result = new PolicyBundle();

        result.timeoutSeconds = policy.getTimeoutSeconds();
        result.allowedDomains.addAll(Utils.toList(policy.getAllowedDomains()));
        result.lastUpdate = policy.getLastUpdate();

        result.logEnabled = policy.isLogEnabled();
        result.notifyEnabled = policy.isNotifyEnabled();

        result.bypassHosts.addAll(Utils.toList(policy.getBypassHosts()));
        result.bypassApps.addAll(Utils.toList(policy.getBypassApps()));
        result.bypassCategories.addAll(Utils.toList(policy.getBypassCategories()));
        result.serverUrl = policy.getServerUrl();
        result.blockedHosts.addAll(Utils.toList(policy.getBlockedHosts()));
        result.blockedApps.addAll(Utils.toList(policy.getBlockedApps()));
        result.requireVpn = policy.isRequireVpn();
        result.wifiOnly = policy.isWifiOnly();
        // Stores the name of the policy type, not the type itself, so the bundle holds only a
        // plain string for it.
        result.policyName = policy.getPolicyType().getName();
        result.excludedPaths.addAll(Utils.toList(policy.getExcludedPaths()));
        result.excludedFiles.addAll(Utils.toList(policy.getExcludedFiles()));

        // The level and scan sections are read through their nested settings objects and flattened
        // into top-level fields.
        Policy.LevelSettings ls = policy.getLevelSettings();
        result.level = ls.getLevel();
        result.levelAllowed.addAll(Utils.toList(ls.getAllowed()));
        result.levelBlocked.addAll(Utils.toList(ls.getBlocked()));

        Policy.ScanSettings ss = policy.getScanSettings();
        result.scanSsl = ss.isScanSsl();
        result.scanDownloads = ss.isScanDownloads();
        result.scanBrowser = ss.isScanBrowser();
        result.blockUnknown = ss.isBlockUnknown();
        result.blockLocal = ss.isBlockLocal();
        result.retryCount = ss.getRetryCount();

        result.ignoredCerts.addAll(ss.getIgnoredCerts());
        result.trustedCerts.addAll(Utils.toList(ss.getTrustedCerts()));
        result.pinnedHosts.addAll(Utils.toList(ss.getPinnedHosts()));
        result.allowedExtensions.addAll(Utils.toList(ss.getAllowedExtensions()));
        result.blockedExtensions.addAll(Utils.toList(ss.getBlockedExtensions()));
        result.reportUrls.addAll(Utils.toList(ss.getReportUrls()));
        result.reportFiles.addAll(Utils.toList(ss.getReportFiles()));
        result.enabledFlag = ss.isEnabled();

        return result;
    }

    /**
     * Example: true gives "ONPPolicyBundle_service" and false gives "ONPPolicyBundle", so the
     * service and non-service bundles are kept in separate files.
     */
    public static String getFileName(boolean service) {
        return "ONPPolicyBundle" + (service ? "_service" : "");
    }

    /**
     * Returns the file name written, or null when the JSON comes out empty, the encrypted write
     * reports failure, or anything throws; the Throwable catch turns every failure inside the try
     * into null plus an error log.
     */
    public String save(boolean service) {
        try {

            String data = toJson();
            if (TextUtils.isEmpty(data)) {
                return null;
            }

            final String filePath = PolicyBundle.getFileName(service);
            // The string literal passed last is the same one load passes, character for character;
            // both must change together.
            if (!FileUtils.writeEncryptedFile(
                    ContextHolder.getAppContext(), filePath, data,"ONPPolicyBundle6.0.12.0-SNAPSHOT")) {
                return null;
            }

            return filePath;
        }
        catch (Throwable t)
        {
            UrlReputationSdk.LogE("ONPPolicyBundle", "save " + t.toString());
            return null;
        }
    }

    /**
     * Takes the name that save returned. It returns null for an empty or unreadable file, a JSON
     * error, or any other Throwable; every case except the empty one is logged.
     */
    public static PolicyBundle load(String filePath) {
        try {
            String str = FileUtils.readEncryptedFile(
                    ContextHolder.getAppContext(), filePath,"ONPPolicyBundle6.0.12.0-SNAPSHOT");
            if (!TextUtils.isEmpty(str))
                return PolicyBundle.fromJson(str);
        } catch (Throwable t) {
            UrlReputationSdk.LogE("ONPPolicyBundle", "load " + t.toString());
        }

        return null;
    }
}
