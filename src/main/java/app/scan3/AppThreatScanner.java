/*
 * Decides which installed apps are threats by passing the ScanResult's app map through up to four
 * stages in order: a policy list, a local server cache of threat factors, a threat-factor fetch
 * and a per-app synchronous lookup. The first three stages remove the apps they settled from the
 * shared map, so later stages see only what is left. All threats found are gathered in one list,
 * tagged with user approval where their id is policy-listed, and handed to the result processor.
 * Network state and scan type pick which stages run, and scanApps records the scan time whether or
 * not the pipeline fails.
 */
package app.scan3;

import app.config.DeviceChecks;
import app.config.ThreatProcessor;
import app.detection.ThreatFactorSyncer;
import app.detection.collect.NetworkMonitor;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.scan2.ScanResult;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

import threat.AppInfo;
import threat.AppThreatFactors;
import threat.BasicThreatModel;
import threat.MalwareInfo;

import threat.store.ThreatManager;
import threat.store.ThreatResultProcessor;

import threat2.ClientAction;
import threat2.ThreatSubjectType;

import threatfactors.AppThreatFactorsUtils;

/**
 * This class gets new apps installed and does the needed analysis to determine
 * if the app is malicious or not
 */
public class AppThreatScanner {
    public final NetworkMonitor networkStatus;
    public final SettingsStore settings;
    public final ThreatProcessor policyMatcher;
    public final ThreatFactorSyncer serverThreatFetcher;
    public final AppThreatFactorsUtils threatFactorCache;
    public final ThreatResultProcessor threatReporter;
    public final ThreatManager threatLookup;

    public AppThreatScanner(NetworkMonitor networkStatus, SettingsStore settings, ThreatProcessor policyMatcher, ThreatFactorSyncer serverThreatFetcher,
                            AppThreatFactorsUtils threatFactorCache, ThreatResultProcessor threatReporter,
                            ThreatManager threatLookup) {
        this.networkStatus = networkStatus;
        this.settings = settings;
        this.policyMatcher = policyMatcher;
        this.serverThreatFetcher = serverThreatFetcher;
        this.threatFactorCache = threatFactorCache;
        this.threatReporter = threatReporter;
        this.threatLookup = threatLookup;
    }

    /**
     * Never throws: any failure in doScan is logged at debug level, and the finally block stores
     * the current time as LAST_APP_SCAN_TIME_IN_MILLIS even when the scan failed part way.
     */
    public void scanApps(ScanResult scanResult) {
        try {
            doScan(scanResult);
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.APP_LIST, "Error checking app in policy",
                e);
        } finally {
            settings.putLong(SettingsStore.LongKey.LAST_APP_SCAN_TIME_IN_MILLIS,
                System.currentTimeMillis());
        }
    }

    /**
     * Example, when ids and hashes equal the map keys: five apps, online, full scan (type 1). One
     * app matches the policy list and is removed, and two have unexpired cached factors and are
     * removed. The batch fetch returns factors for one more, and the last app goes to the fast
     * lookup. Threats from all stages are reported together, and all five keys are invalidated.
     */
    public final void doScan(ScanResult scanResult) throws Exception {
        Map<String, AppInfo> apps = scanResult.getAppsByPackage();
        Set<String> policyListAppIds = new HashSet<>();
        // Snapshot of every key, taken before any stage removes entries and used at the end to
        // invalidate the cache. It stays null for a single-app scan, so that scan never
        // invalidates.
        Set<String> appIds = null;
        // scan type 2 is a single app scan
        if (scanResult.getScanType() != 2) {
            appIds = new HashSet<>(apps.keySet());
        } else {
            AppLogger.error(LogCategory.APP_LIST, "singleApp scan found");
        }

        AppLogger.error(LogCategory.APP_LIST, String.format("Start with %s apps", apps.size()));
        List<BasicThreatModel> foundThreats = new ArrayList<>();

        // Check the apps against the policy list
        if (!DeviceChecks.isDebugBuild()) {
            policyListAppIds = policyMatcher.findPackageNames(apps);
            // checkPolicyList removes matched apps from apps, so the cache and fetch stages below
            // run on fewer entries.
            List<BasicThreatModel> policyListThreats = checkPolicyList(apps);
            if (CollectionUtils.isNotEmpty(policyListThreats)) {
                foundThreats.addAll(policyListThreats);
            }
        }

        try {
            boolean isOnline = networkStatus.isConnected();
            // scan type 1 is a full scan
            boolean isFullScan = (1 == scanResult.getScanType());

            // The cache stage runs on a full scan whatever the network state, and on other scans
            // only when offline; an online partial scan goes straight to the fetch.
            if (isFullScan || !isOnline) {
                // Check the apps in cache
                List<BasicThreatModel> cacheThreats = checkCacheThreats(apps, isOnline);
                if (CollectionUtils.isNotEmpty(cacheThreats)) {
                    foundThreats.addAll(cacheThreats);
                }
            }

            // get TF (by batch)
            if (MapUtils.isNotEmpty(apps)) {
                List<BasicThreatModel> getTFThreats = fetchThreatFactors(apps, isOnline);
                if (CollectionUtils.isNotEmpty(getTFThreats)) {
                    foundThreats.addAll(getTFThreats);
                }
            }

            // Run the new APK threat (which does not have TF yet) through a more "synchronous" thread analysis
            if (isOnline) {
                // Receives only the apps that no earlier stage removed.
                List<BasicThreatModel> syncThreats = runFastSyncAnalysis(apps);
                if (CollectionUtils.isNotEmpty(syncThreats)) {
                    foundThreats.addAll(syncThreats);
                }
            } else {
                AppLogger.error(LogCategory.APP_LIST, "No connection skipping fast analysis");
            }

            // Mark all user approved apps
            if (!policyListAppIds.isEmpty()) {
                // Runs over threats from every stage, not only policy ones, so any threat whose id
                // is in the policy set gets the approval action.
                markApprovedThreats(foundThreats, policyListAppIds);
            }

            AppLogger.error(LogCategory.APP_LIST, "threats found: " + foundThreats.size() + ", is full scan: " + isFullScan);
            threatReporter.onApplicationResults(foundThreats, isFullScan);

            // Invalidation needs both a connection and the key snapshot; offline scans and
            // single-app scans leave the cache as it is.
            if (isOnline && CollectionUtils.isNotEmpty(appIds)) {
                threatFactorCache.invalidate(appIds);
            } else {
                AppLogger.error(LogCategory.APP_LIST, "Skip invalidate cache, is full scan: " + isFullScan);
            }

        } catch (Exception e) {
            // Logged and rethrown so that scanApps sees the failure; a throw before
            // onApplicationResults means nothing found so far is reported.
            AppLogger.warnWithThrowable(LogCategory.APP_LIST, "Error getting threat factors", e);
            throw e;
        }
    }

    /**
     * Only APPLICATION threats are touched, because only those are cast to MalwareInfo.
     * USER_APPROVE is appended to the threat's existing action list, and the list is set back on
     * it.
     */
    public final void markApprovedThreats(List<BasicThreatModel> threats, Set<String> policyListAppIds) {
        for (BasicThreatModel t : threats) {
            if (policyListAppIds.contains(t.getThreatId())) {
                // approved thread also is malicious
                if (t.getThreatType() == ThreatSubjectType.APPLICATION) {
                    MalwareInfo app = (MalwareInfo) t;
                    List<ClientAction> clientActions = app.getThreatOn();
                    clientActions.add(ClientAction.USER_APPROVE);
                    app.setThreatOn(clientActions);
                }
            }
        }
    }

    public final List<BasicThreatModel> checkPolicyList(Map<String, AppInfo> apps) {
        List<BasicThreatModel> threats = new ArrayList<>();
        AppLogger.error(LogCategory.APP_LIST, String.format("Checking policy list for: %s apps", apps.size()));

        // Copied so that the size logged at the end still shows the count before any removals.
        List<AppInfo> policyApps = new ArrayList<>(apps.values());
        for (AppInfo app : policyApps) {
            MalwareInfo threat = policyMatcher.createEvent(app);
            if (threat != null) {
                threat.toString();
                threats.add(threat);
            }
        }

        // The second pass removes each matched app by its threat id; when that id is not a key of
        // apps, the remove does nothing and the app continues to later stages.
        for (BasicThreatModel threat : threats) {
            String appId = threat.getThreatId();
            AppLogger.warn(LogCategory.APP_LIST, String.format("App in policy list: %s", threat.toLogString()));
            apps.remove(appId);
        }
        AppLogger.error(LogCategory.APP_LIST, String.format("Found in policy: %s threats for %s apps, %s apps left",
            threats.size(), policyApps.size(), apps.size()));

        return threats;
    }

    public final List<BasicThreatModel> checkCacheThreats(Map<String, AppInfo> apps, boolean isOnline) {
        List<BasicThreatModel> threats = new ArrayList<>();
        List<AppThreatFactors> threatFactors = new ArrayList<>();

        Map<String, detection.AppThreatFactors> cachedTFs = threatFactorCache.getServerCache();
        AppLogger.error(LogCategory.APP_LIST, String.format("Checking TF in server cache for %s apps, cache size: %s", apps.size(), cachedTFs.size()));
        if (MapUtils.isNotEmpty(cachedTFs)) {
            long now = System.currentTimeMillis();
            for (AppInfo app : apps.values()) {
                detection.AppThreatFactors cachedTF = cachedTFs.get(app.getAppID());
                if (cachedTF != null) {
                    // The check is inclusive: with validUntil 1000, a now of 1000 still counts as
                    // valid and 1001 as expired.
                    boolean validCache = now <= cachedTF.getValidUntil();

                    // when online we use the cache only if it's not expired
                    if (isOnline && !validCache) {
                        continue;
                    }

                    threatFactors.add(threatFactorCache.toAppThreatFactors(cachedTF));
                    app.getPackageName();
                }
            }
        }

        if (CollectionUtils.isNotEmpty(threatFactors)) {
            // The false flag here matches the fetch stage; only the fast lookup passes true.
            policyMatcher.collectThreats(threatFactors, apps, threats, false);
            for (AppThreatFactors tfs : threatFactors) {
                // Apps whose factor array is empty stay in the map, so the fetch and fast stages
                // look them up again.
                if (ArrayUtils.isNotEmpty(tfs.getThreatFactors())) {
                    apps.remove(tfs.getHash());
                }
            }
        }

        AppLogger.error(LogCategory.APP_LIST, String.format("After cache TF: %s threats, %s apps left", threats.size(), apps.size()));
        return threats;
    }

    public final List<BasicThreatModel> fetchThreatFactors(Map<String, AppInfo> apps, boolean isOnline) throws Exception {
        List<BasicThreatModel> threats = new ArrayList<>();
        List<AppThreatFactors> threatFactors = new ArrayList<>();

        AppLogger.error(LogCategory.APP_LIST, String.format("Getting TF for %s apps", apps.size()));
        // online we fetch from the server
        if (isOnline) {
            // One batch call covers every remaining app, and its exceptions propagate up through
            // doScan.
            threatFactors = serverThreatFetcher.syncBatch(apps);
            AppLogger.error(LogCategory.APP_LIST, String.format("we are online, got TFs for %s apps", threatFactors.size()));
        }
        // offline we check the odd cache
        else {
            AppLogger.error(LogCategory.APP_LIST, String.format("we are offline, let's check the TFs with the odd for %s apps", apps.size()));
            // Entries are looked up here by map key, whereas checkCacheThreats looks up the server
            // cache by app id. A miss falls back to a per-app fetchThreatFactors call, and null
            // results are dropped.
            Map<String, detection.AppThreatFactors> oddCache = threatFactorCache.getOfflineCache();
            for (Map.Entry<String, AppInfo> entry : apps.entrySet()) {
                detection.AppThreatFactors cachedTF = oddCache.get(entry.getKey());
                if (cachedTF == null) {
                    AppThreatFactors tf = serverThreatFetcher.fetchThreatFactors(entry.getValue());
                    if (tf != null) {
                        threatFactors.add(tf);
                    }
                } else {
                    entry.getValue().getPackageName();
                    entry.getValue().getAppID();
                    threatFactors.add(threatFactorCache.toAppThreatFactors(cachedTF));
                }
            }
        }

        if (CollectionUtils.isNotEmpty(threatFactors)) {
            threatFactors.size();
            policyMatcher.collectThreats(threatFactors, apps, threats, false);

            // Remove all apps that got a TF from the list, leaving just the ones
            // without a TF
            for (AppThreatFactors tfs : threatFactors) {
                if (ArrayUtils.isNotEmpty(tfs.getThreatFactors())) {
                    apps.remove(tfs.getHash());
                }
            }

            AppLogger.error(LogCategory.APP_LIST, String.format("After get TF: %s threats, %s apps left", threats.size(), apps.size()));
        }

        return threats;
    }

    public void onAppUninstalled(ScanResult scanResult) {
        try {
            // Only the first removed app is handled; an empty list throws inside the try and is
            // only logged.
            AppInfo removedApp = scanResult.getRemovedApps().get(0);
            BasicThreatModel threat = threatLookup.getThreat(removedApp.getAppID());
            // This means we didn't have a threat with this appID so nothing to pass
            if (null != threat) {
                List<BasicThreatModel> threats = new ArrayList<>();
                threats.add(threat);
                // A stored threat for the removed app is reported again as a single-item,
                // non-full-scan result.
                threatReporter.onApplicationResults(threats, false);
            } else {
                AppLogger.error(LogCategory.APP_LIST, "No threat for app: " + removedApp.getAppID());
            }
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.APP_LIST, "Error in onAppUninstalled", e);
        }
    }

    public final List<BasicThreatModel> runFastSyncAnalysis(Map<String, AppInfo> apps) {
        List<BasicThreatModel> threats = new ArrayList<>();
        try {
            List<AppThreatFactors> threatFactors = new ArrayList<>();
            if (MapUtils.isNotEmpty(apps)) {
                AppLogger.error(LogCategory.APP_LIST, "Starting fast for apps: " + apps.size());

                // request the TF of each app synchronously for a fast decision
                for (Map.Entry<String, AppInfo> entry : apps.entrySet()) {
                    // One synchronous request per remaining app, in map order; the first failure
                    // ends the loop and is caught below.
                    threatFactors.add(serverThreatFetcher.syncThreatFactors(entry.getValue()));
                }

                if (CollectionUtils.isNotEmpty(threatFactors)) {
                    // Passes true, unlike the cache and fetch stages, and removes nothing from
                    // apps, so the logged count is the number of apps looked up.
                    policyMatcher.collectThreats(threatFactors, apps, threats, true);

                    AppLogger.error(LogCategory.APP_LIST, String.format("After sync TF: %s threats, %s apps sync", threats.size(), apps.size()));
                }
            } else {
                AppLogger.error(LogCategory.APP_LIST, "fast analysis not needed");
            }
        } catch (Exception e) {
            // Errors are only logged at debug level, and any threats collectThreats had already
            // added are still returned.
            AppLogger.debug(LogCategory.APP_LIST, e.toString());
        }
        return threats;
    }
}
