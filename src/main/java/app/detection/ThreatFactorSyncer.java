/*
 * Produces threat factors for installed apps in two ways: by running the on-device detection
 * engine on an APK, and by exchanging app data with the threat API. Batch sync asks the backend
 * for stored factors by app hash in chunks and writes non-empty results into the
 * AppThreatFactorsUtils cache. Full sync runs local detection, attaches the engine output and
 * ThreatCollector indicators to the AppInfo, uploads it, caches the reply and reports the upload
 * size to analytics. Batch sync passes true as the last cache argument, and full sync passes
 * false.
 */
package app.detection;

import app.api3.ThreatApi;
import app.detection.collect.AnalyticsTracker;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.threat.ThreatCollector;
import org.apache.commons.collections.CollectionUtils;
import com.google.gson.Gson;
import com.gallarix.core.gson.GsonUtils;
import threatfactors.AppThreatFactorsUtils;
import app.indicator.Indicator;
import request.ThreatFactorsRequest;
import org.apache.commons.lang3.ArrayUtils;
import threat.AppInfo;
import threat.AppThreatFactors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThreatFactorSyncer {
    public final ThreatApi threatFactorApi;
    public final AppThreatFactorsUtils threatFactorCache;
    public final OnDeviceDetectionService detectionService;
    public final AnalyticsTracker analytics;
    public final ThreatCollector appDataStore;
    public final SettingsStore settings;
    public final GsonUtils gsonUtils;

    public ThreatFactorSyncer(GsonUtils gsonUtils, SettingsStore settings, ThreatApi threatFactorApi, OnDeviceDetectionService detectionService, AnalyticsTracker analytics, ThreatCollector appDataStore, AppThreatFactorsUtils threatFactorCache) {
        this.gsonUtils = gsonUtils;
        this.settings = settings;
        this.threatFactorApi = threatFactorApi;
        this.detectionService = detectionService;
        this.analytics = analytics;
        this.appDataStore = appDataStore;
        this.threatFactorCache = threatFactorCache;
    }

    /**
     * Local-only path: analyzes the APK without contacting the backend and returns null when
     * analysis fails or finds no file names.
     */
    public AppThreatFactors fetchThreatFactors(AppInfo appInfo) {
        return runDetection(appInfo.getApkLocation(), appInfo.getAppID(), appInfo.getPackageName(), new HashSet<>(), new StringBuilder());
    }

    public List<AppThreatFactors> syncBatch(Map<String, AppInfo> apps) throws Exception {
        // Sets the chunk size for each backend request; the keys of the apps map are the hashes
        // that are sent.
        int batchSize = settings.getInt(SettingsStore.CounterKey.GET_THREAT_FACTORS_LIMIT);

        List<String> hashes = new ArrayList<>(apps.keySet());
        List<AppThreatFactors> result = new ArrayList<>();

        String tag = "";
        // Taken once, so every cache entry written by this sync shares one timestamp.
        final long now = System.currentTimeMillis();

        // go over the relevant apps and call the backend with each bulk
        for (int i = 0; i < hashes.size(); i += batchSize) {
            // With 5 hashes and a batch size of 2, the chunks are [0,2), [2,4) and [4,5); Math.min
            // keeps the last chunk from running past the end.
            List<String> sublist = hashes.subList(i, Math.min(hashes.size(), i + batchSize));
            if (sublist.size() > 0) {
                ThreatFactorsRequest request = new ThreatFactorsRequest(sublist);
                List<AppThreatFactors> results = threatFactorApi.fetchDetectedAttributes(request, tag).getResult();

                if (CollectionUtils.isNotEmpty(results)) {
                    for (AppThreatFactors factors : results) {
                        // Responses are matched back to AppInfo by hash. A hash missing from the
                        // map skips the cache, but that entry is still returned below.
                        AppInfo app = apps.get(factors.getHash());

                        if (app != null) {
                            if (ArrayUtils.isNotEmpty(factors.getThreatFactors())) {
                                threatFactorCache.updateCache(factors, app.getPackageName(), now, true);
                            } else {
                                AppLogger.warn(LogCategory.NETWORK_CALL, "got no TFs for: " + app.getPackageName() + " hash: " + app.getAppID());
                            }
                        }
                    }
                    // Every response entry is returned, including those with no factors, which
                    // were only logged.
                    result.addAll(results);
                }

            }
        }

        return result;
    }

    public AppThreatFactors syncSingle(AppInfo app) throws Exception {
        Map<String, AppInfo> apps = new HashMap<>();
        // Keyed by app ID because syncBatch treats keys as hashes. Returns the first result of the
        // single request, or null when the backend returns none.
        apps.put(app.getAppID(), app);
        List<AppThreatFactors> factors = syncBatch(apps);
        return CollectionUtils.isNotEmpty(factors) ? factors.get(0) : null;
    }

    public final List<String> buildFactorsJson(AppInfo info) {
        Gson gson = new Gson();

        List<String> factors = new ArrayList<>();
        for (Indicator f : appDataStore.analyze(info)) {
            factors.add(gson.toJson(f, Indicator.class));
        }

        return factors;
    }

    public AppThreatFactors syncThreatFactors(AppInfo appInfo) throws Exception {
        // result is the same object as appInfo, so the device-indicator calls below change the
        // caller's object.
        AppInfo result = appInfo;

        StringBuilder jsonAccumulator = new StringBuilder();

        String packageName = result.getPackageName();

        AppLogger.error(LogCategory.NETWORK_CALL, "syncThreatFactors, running odd on: " + packageName);
        runDetection(result.getApkLocation(), result.getAppID(), packageName, new HashSet<>(), jsonAccumulator);

        // Must follow runDetection, since that call is what fills jsonAccumulator.
        result.setDeviceIndicators(jsonAccumulator.toString());
        result.addDeviceIndicators(buildFactorsJson(result));

        String data = gsonUtils.toJsonType(result, AppInfo.class);
        AppThreatFactors factors = threatFactorApi.syncThreatFactors(data, result.getAppID());

        threatFactorCache.updateCache(factors, packageName, System.currentTimeMillis(), false);

        reportBodySize(data, result.getAppID());

        return factors;
    }

    /**
     * Returns null both when the engine reports failure and when it succeeds without adding any
     * file names. Otherwise the names become the factor list keyed by apkHash.
     */
    public final AppThreatFactors runDetection(String apkLocation, String apkHash, String packageName, Set<String> fileNames, StringBuilder jsonAccumulator) {
        AppThreatFactors result = null;
        boolean status = detectionService.analyzeApk(apkLocation, apkHash, fileNames, jsonAccumulator);

        AppLogger.error(LogCategory.NETWORK_CALL, "calling odd analyze apk. result: " + status);
        if (status) {
            String[] threatFactors = fileNames.toArray(new String[fileNames.size()]);
            if (CollectionUtils.isNotEmpty(fileNames)) {
                result = new AppThreatFactors(apkHash);
                result.setThreatFactors(threatFactors);
                threatFactorCache.setPackageName(result, packageName);
            }
        } else {
            AppLogger.warn(LogCategory.NETWORK_CALL, String.format("ODD is failed to analyze: %s, appId: %s", packageName, apkHash));
        }

        return result;
    }

    public final void reportBodySize(String data, String hash) {
        try {
            // Counted as UTF-8 bytes, so a two-byte character such as é adds 2. Any failure here
            // is logged at debug level and never reaches the caller.
            long dataSize = data.getBytes("UTF-8").length;

            Map<String, Object> attributes = new HashMap<>();
            attributes.put("sizeInBytes", dataSize);
            attributes.put("AppID", hash);
            analytics.logEvent(AnalyticsTracker.AnalyticsEvent.Sync_Threat_Factors_Request_Body_Size.getKey(), attributes);
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.NETWORK_CALL, "reportSyncBodySize: failed to report syncSize", e);
        }
    }
}
