/*
 * Runs as a daily task that brings rule files kept in the settings store in line with a remote
 * bucket. downloadYaraRules compares per-file timestamps, stored locally as JSON, with those
 * listed remotely, fetches each newer required file into the settings store and then queries the
 * detection service for that file. If that check comes back false, every file replaced in this run
 * is put back from backup and the run stops. Otherwise the timestamp map is saved and the scanner
 * reloaded once at the end.
 */
package app.s3;

import dailytask.DailyTask;
import app.detection.OnDeviceDetectionService;
import app.detection.OnDeviceDetectionService.OddBucket;
import javax.inject.Provider;
import app.events.SettingsStore.SettingKey;
import app.log.AppLogger;
import app.log.LogCategory;
import threatfactors.AppThreatFactorsUtils;
import com.velrino.odd.RuleFile;
import com.google.gson.Gson;
import com.gallarix.core.gson.GsonUtils;
import devices.ConnectivityEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import textutil.StringUtils;

public final class YaraRulesChore implements DailyTask {
    public final OnDeviceDetectionService bucketClient;
    public final ConnectivityEvent reporter;
    public final app.events.SettingsStore settings;
    public final Provider<AppThreatFactorsUtils> scannerProvider;

    public YaraRulesChore(OnDeviceDetectionService bucketClient,
                          app.events.SettingsStore settings,
                          Provider<AppThreatFactorsUtils> scannerProvider,
                          ConnectivityEvent reporter) {
        this.bucketClient = bucketClient;
        this.settings = settings;
        this.scannerProvider = scannerProvider;
        this.reporter = reporter;
    }

    @Override
    public boolean run() {
        AppLogger.error(LogCategory.ODD, "Starting Yara rules download chore");

        // Any exception from the download is logged and becomes a false result instead of escaping
        // the task.
        try {
            this.downloadYaraRules();
            return true;
        } catch (Exception exception) {
            AppLogger.warnWithThrowable(LogCategory.ODD, "error while downloading yara rules", exception);
        }

        AppLogger.error(LogCategory.ODD, "Ending Yara rules download chore");
        return false;
    }

    @Override
    public String getTag() {
        return "YARA";
    }

    /**
     * Steps through the rule files in enum order; the backup map and timestamp map live only for
     * this call, and the map is persisted only after every file has been handled.
     */
    public final void downloadYaraRules() throws Exception {
        // Previous rules, kept so they can be put back if loading the new ones fails
        Map<RuleFile, byte[]> filesBackup = new HashMap();
        // Empty on a first run or when the stored value can't be read, which makes every required
        // file count as outdated.
        Map<String, Long> lastUpdatedLocalFiles = this.loadLastModifiedMap();
        OddBucket bucket = this.getOddBucket();
        // Maps each file name to its remote last-modified timestamp in the chosen bucket.
        Map<String, Long> lastUpdatedRemoteFiles = this.bucketClient.listOddVersions(bucket);
        AppLogger.error(LogCategory.ODD, "Downloading yara rules from bucket: " + bucket);
        AppLogger.error(LogCategory.ODD, "Existing yara files last updated: " + lastUpdatedLocalFiles);
        AppLogger.error(LogCategory.ODD, "New yara files last updated: " + lastUpdatedRemoteFiles);
        boolean isUpdateNeeded = false;
        byte[] rawRules;
        for (RuleFile ruleFile : RuleFile.values()) {
            String fileName = ruleFile.getFileName();
            if (!ruleFile.isRequired()) {
                AppLogger.error(LogCategory.ODD, "Yara file " + fileName + " not in use, skipping");
            } else {
                Long lastUpdatedOnRemote = lastUpdatedRemoteFiles.get(fileName);
                if (lastUpdatedOnRemote == null) {
                    AppLogger.warn(LogCategory.ODD, "Yara file " + fileName + " is missing in bucket " + bucket + ", skipping");
                } else {
                    Long lastUpdatedOnLocal = lastUpdatedLocalFiles.get(fileName);
                    // The local copy is kept only when present and not older: local 150 and remote
                    // 150 skips, while local 100 and remote 150, or no local entry, downloads.
                    if (lastUpdatedOnLocal != null && lastUpdatedOnLocal >= lastUpdatedOnRemote) {
                        AppLogger.error(LogCategory.ODD, "Yara file exists and up to date: " + fileName + ", skipping");
                    } else {
                        AppLogger.error(LogCategory.ODD, "Processing file: " + fileName);
                        rawRules = this.bucketClient.fetchOddRules(bucket, fileName);
                        // The old bytes are saved before being replaced, so a failed check can put
                        // them back.
                        if (this.settings.contains(fileName)) {
                            filesBackup.put(ruleFile, this.settings.getBytes(fileName));
                            this.settings.remove(fileName);
                        }

                        this.settings.putBytes(fileName, rawRules);
                        // This result decides whether the new rules are kept or the run is rolled
                        // back.
                        boolean detectionEnabled = this.bucketClient.isDetectionEnabled(ruleFile);
                        if (!detectionEnabled) {
                            // A file with no earlier version is simply removed; files with
                            // backups, including earlier files replaced in this same run, are
                            // rewritten from filesBackup.
                            if (!filesBackup.containsKey(ruleFile)) {
                                this.settings.remove(fileName);
                            }
                            this.restoreFiles(filesBackup);
                            this.reporter.logEvent("YARA_LOADING", fileName + " failed");
                            // Returning here skips saving the timestamp map, so the next run
                            // compares against the old timestamps and tries these files again.
                            return;
                        }

                        // Recorded only in memory; it reaches the settings store at the end only
                        // if no later file fails.
                        lastUpdatedLocalFiles.put(fileName, lastUpdatedOnRemote);
                        this.reporter.logEvent("YARA_LOADING", fileName + " success");
                        isUpdateNeeded = true;
                    }
                }
            }
        }

        // Only when at least one file was replaced are the timestamps saved and the scanner
        // fetched from the provider and reloaded.
        if (isUpdateNeeded) {
            this.saveLastModifiedMap(lastUpdatedLocalFiles);
            this.scannerProvider.get().reload();
        }

        AppLogger.error(LogCategory.ODD, "Finished downloading ODD yara files");
    }

    public final OddBucket getOddBucket() {
        try {
            // Any exception while reading or parsing the stored bucket name falls back to PROD.
            return OnDeviceDetectionService.OddBucket.fromBucketName(this.settings.getString(SettingKey.AWS_ODD_BUCKET_NAME));
        } catch (Exception exception) {
            AppLogger.warnWithThrowable(LogCategory.ODD, "Error parsing odd bucket", exception);
            return OnDeviceDetectionService.OddBucket.PROD;
        }
    }

    public final Map<String, Long> loadLastModifiedMap() {
        Map<String, Long> lastModifiedMap = new HashMap();

        try {
            String lastModifiedMapJson = this.settings.getString(SettingKey.YARA_FILES_LAST_MODIFIED_MAP);
            // An empty or missing stored string leaves the map empty without parsing.
            if (StringUtils.isNotEmpty(lastModifiedMapJson)) {
                Gson gson = new Gson();
                lastModifiedMap = gson.fromJson(lastModifiedMapJson, GsonUtils.stringLongMapType);
            }
        } catch (Exception exception) {
            AppLogger.warnWithThrowable(LogCategory.ODD, "Error loading files map", exception);
        }

        return lastModifiedMap;
    }

    public final void saveLastModifiedMap(Map<String, Long> lastModifiedMap) {
        try {
            Gson gson = new Gson();
            String stringMapType = gson.toJson(lastModifiedMap, GsonUtils.stringLongMapType);
            this.settings.putString(SettingKey.YARA_FILES_LAST_MODIFIED_MAP, stringMapType);
        } catch (Exception exception) {
            AppLogger.warnWithThrowable(LogCategory.ODD, "Error saving files map", exception);
        }
    }

    public final void restoreFiles(Map<RuleFile, byte[]> filesBackup) throws IOException {
        for (Map.Entry<RuleFile, byte[]> fileBackup : filesBackup.entrySet()) {
            RuleFile ruleFile = fileBackup.getKey();
            String fileName = ruleFile.getFileName();
            byte[] rules = fileBackup.getValue();
            // Uses the same remove-then-put order as the download path; the detection check runs
            // again for the restored bytes, and its result is only logged.
            this.settings.remove(fileName);
            this.settings.putBytes(fileName, rules);
            boolean restoreSuccess = this.bucketClient.isDetectionEnabled(ruleFile);
            AppLogger.debug(LogCategory.ODD, "After failure, file " + ruleFile + " restored [restoreSuccess=" + restoreSuccess + "]");
        }

        AppLogger.debug(LogCategory.ODD, "Error in downloading files, old files restored: " + filesBackup.keySet());
    }
}
