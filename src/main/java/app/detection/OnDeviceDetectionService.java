/*
 * Wraps the on-device detection engine for the rest of the app: it loads and initializes rules,
 * generates key pairs, analyzes APKs with timing sent to analytics, and fetches rule files from a
 * backend by bucket. A single RuleSource built in the constructor gives the engine access to
 * SettingsStore, and loadRules, initialize and analyzeApk all receive it. Network calls send
 * bucket and version headers and resolve the HTTP sender per call. Stale rule entries are pruned
 * from settings by name.
 */
package app.detection;

import android.util.Pair;
import app.api3.HttpRequestSender;
import app.detection.collect.AnalyticsTracker;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.s3.S3ListParser;
import com.velrino.odd.OnDeviceDetection;
import com.velrino.odd.RuleFile;
import com.velrino.odd.RuleSource;
import okhttp3.Headers;
import javax.inject.Provider;
import dailytask.DailyTasksScheduler;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public class OnDeviceDetectionService {

    /**
     * bucketName is the short form sent in the bucket-env header, while fromBucketName accepts the
     * odd- prefixed form.
     */
    public enum OddBucket {
        DEV("dev"),
        QA("qa"),
        PROD("prod");

        public final String bucketName;

        OddBucket(String bucketName) {
            this.bucketName = bucketName;
        }

        public static String bucketNameOf(OddBucket bucket) {
            return bucket.bucketName;
        }

        /**
         * Null or unrecognized names fall back to PROD with a warning. For example, "odd-qa" gives
         * QA, whose bucketName is "qa", while "qa" on its own is unrecognized and gives PROD.
         */
        public static OddBucket fromBucketName(String bucketName) {
            if (bucketName == null) {
                AppLogger.warn(app.log.LogCategory.ODD, "No bucket name given, using default");
                return OddBucket.PROD;
            }

            try {
                switch (bucketName) {
                    case "odd-dev":
                        return OddBucket.DEV;
                    case "odd-qa":
                        return OddBucket.QA;
                    case "odd-prod":
                        return OddBucket.PROD;
                    default:
                        AppLogger.warn(app.log.LogCategory.ODD, "Couldn't recognize bucket name [bucketName=" + bucketName + "]");
                        return OddBucket.PROD;
                }
            } catch (Exception e) {
                AppLogger.warnWithThrowable(app.log.LogCategory.ODD, "Failed to parse bucket name " + bucketName + ", returning default param", e);
                return OddBucket.PROD;
            }
        }
    }

    private static final int ODD_VERSION = 3;

    public final SettingsStore settings;
    public final OnDeviceDetection detection;
    public final AnalyticsTracker analytics;
    /**
     * Resolved with get() inside each request method rather than at construction, so the sender is
     * looked up on every call.
     */
    public final Provider<HttpRequestSender> networkClient;
    public final S3ListParser jsonParser;
    public final DailyTasksScheduler detectionSettings;

    /**
     * Adapter from the engine to SettingsStore. exists and readBytes look up entries by name,
     * store saves the version string under ODD_VERSION_KEY, and getKey returns the value stored
     * under YARA_RULES_ENCRYPTION_KEY.
     */
    public final RuleSource detectionCallbacks;

    public OnDeviceDetectionService(DailyTasksScheduler detectionSettings, SettingsStore settings, OnDeviceDetection detection, AnalyticsTracker analytics, S3ListParser jsonParser, Provider<HttpRequestSender> policyProvider) {
        this.detectionSettings = detectionSettings;
        this.settings = settings;
        this.analytics = analytics;
        this.detection = detection;
        this.networkClient = policyProvider;
        this.jsonParser = jsonParser;

        detectionCallbacks = new RuleSource() {
            @Override
            public boolean exists(String key) {
                return settings.contains(key);
            }

            @Override
            public void store(String oddVersion) {
                settings.putString(SettingsStore.SettingKey.ODD_VERSION_KEY, oddVersion);
            }

            @Override
            public String getKey() {
                return settings.getString(SettingsStore.SettingKey.YARA_RULES_ENCRYPTION_KEY);
            }

            @Override
            public byte[] readBytes(String name) throws IOException {
                return settings.getBytes(name);
            }
        };
    }

    public boolean isDetectionEnabled(RuleFile ruleFile) {
        return detection.loadRules(ruleFile, detectionCallbacks);
    }

    public Pair<String, String> getOddPair(boolean isGuest, String keysFolder, String publicKeyFilename, String privateKeyFilename) {
        return detection.generateKeys(isGuest, keysFolder, publicKeyFilename, privateKeyFilename);
    }

    /**
     * Each call starts a new thread, so two calls run initialize twice at the same time.
     */
    public void startInBackground() {
        // rules are initialized on a separate thread, nothing waits for it
        new Thread(() -> detection.initialize(detectionCallbacks)).start();
    }

    /**
     * The caller reads fileNames and jsonAccumulator after this returns, so they act as outputs.
     * The System.nanoTime start reading is passed to recordTiming together with the event key.
     */
    public boolean analyzeApk(String apkLocation, String apkHash, Set<String> fileNames, StringBuilder jsonAccumulator) {
        long start = System.nanoTime();
        boolean result = detection.analyzeApk(apkLocation, apkHash, fileNames, jsonAccumulator, detectionCallbacks);
        analytics.recordTiming(AnalyticsTracker.AnalyticsEvent.ODD_Analyze_Apk_Event.getKey(), start);
        return result;
    }

    /**
     * For each listed name still present in settings, this removes every stored version. Names
     * that are absent are skipped, so a repeat call does nothing further.
     */
    public final void deleteStaleYaraRules() {
        String[] staleRules = new String[]{ "dex.yara", "manifest.yara", "base.v2.yara",
                "manifest.v2.yara", "dex.v2.yara", "base.v3.yara",
                "manifest.v3.yara", "dex.v3.yara" };

        for (String staleRule : staleRules) {
            if (settings.contains(staleRule)) {
                settings.removeAllVersions(staleRule);
                AppLogger.error(LogCategory.ODD, "yara: " + staleRule + " is deleted.");
            }
        }
    }

    /**
     * For PROD and "dex.yara" this yields bucket-env: prod, odd-version: 3 and file: dex.yara. A
     * null filename omits the file header, as in listOddVersions.
     */
    public final Headers buildHeaders(OddBucket bucket, String filename) {
        Headers.Builder builder = new Headers.Builder()
                .add("bucket-env", OddBucket.bucketNameOf(bucket))
                .add("odd-version", String.valueOf(ODD_VERSION));
        if (filename != null) {
            builder.add("file", filename);
        }
        return builder.build();
    }

    public Map<String, Long> listOddVersions(OddBucket oddBucket) throws Exception {
        Headers headers = buildHeaders(oddBucket, null);

        AppLogger.error(LogCategory.ODD, "Sending list-odd request for bucket " + oddBucket + " with headers: " + headers);
        byte[] bytes = networkClient.get().send("v2/list-odd", headers);
        // Decoded with the platform default charset, which is UTF-8 on Android, then parsed into a
        // map from key to long.
        String xml = new String(bytes);

        Map<String, Long> result = jsonParser.parseKeyModifiedTimes(xml);
        AppLogger.error(LogCategory.ODD, "Result from list-odd: " + result);

        return result;
    }

    public byte[] fetchOddRules(OddBucket oddBucket, String filename) throws Exception {
        Headers headers = buildHeaders(oddBucket, filename);

        AppLogger.error(LogCategory.ODD, "Sending get-odd request for bucket " + oddBucket + " with headers: " + headers);
        byte[] content = networkClient.get().send("v2/get-odd", headers);
        AppLogger.error(LogCategory.ODD, "Result from get-odd: " + content.length + " bytes");

        return content;
    }

    /**
     * Only queues a task named YARA with the daily task scheduler; nothing is downloaded during
     * this call.
     */
    public final void scheduleYaraDownload() {
        AppLogger.error(LogCategory.ODD, "Scheduling ODD Yara rules download");
        detectionSettings.schedule("YARA");
    }
}
