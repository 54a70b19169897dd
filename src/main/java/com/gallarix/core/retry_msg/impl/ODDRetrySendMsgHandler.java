/*
 * Keeps the local YARA rule files in step with a remote bucket when a retry message arrives.
 * handleMsg runs downloadODDFiles, which compares per-file timestamps stored through
 * PersistenceManager2 with those OddApi reports for the bucket, then downloads, writes and loads
 * each newer in-use file. If a load fails, the files replaced so far are written back and the run
 * ends without saving timestamps. Otherwise the new timestamps are saved and threat factors are
 * reloaded once. downloadODDFiles is synchronized, so on one handler two messages never update
 * files at the same time.
 */
package com.gallarix.core.retry_msg.impl;

import com.velrino.odd.OddFile;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.server.LocalServerService;

import app.modules.core.odd.OddApi;
import threatfactors.AppThreatFactorsUtils;
import app.modules.core.retry.RetrySendMsgHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class ODDRetrySendMsgHandler implements RetrySendMsgHandler {

    /**
     * Event name sent to the local server after each successful file load.
     */
    private static final String LOG_LOADING = "YARA_LOADING";
    private final OddApi oddApi;
    private final PersistenceManager2 persistence;
    private final Provider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider;
    private final LocalServerService localServerService;

    @Inject
    ODDRetrySendMsgHandler(OddApi oddApi,
                           PersistenceManager2 persistence,
                           Provider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider,
                           LocalServerService localServerService) {
        this.oddApi = oddApi;
        this.persistence = persistence;
        this.appThreatFactorsUtilsProvider = appThreatFactorsUtilsProvider;
        this.localServerService = localServerService;
    }

    private synchronized void downloadODDFiles() throws Exception {
        // Holds the earlier bytes of each file replaced in this run, so restoreOldFiles can undo
        // all of them.
        Map<OddFile, byte[]> oldFiles = new HashMap<>();
        Map<String, Long> lastUpdated = persistence.getLocalLastUpdated();

        OddApi.Bucket bucket = persistence.getBucket();
        Map<String, Long> bucketLastUpdated = oddApi.getLastUpdated(bucket);

        Logger2.info("Downloading yara rules from bucket: " + bucket);
        Logger2.info("Existing yara files last updated: " + lastUpdated);
        Logger2.info("New yara files last updated: " + bucketLastUpdated);

        boolean somethingWasUpdated = false;
        for (OddFile file : OddFile.values()) {
            String fileName = file.getFilename();
            if (!file.isInUse()) {
                Logger2.info("Yara file " + fileName + " not in use, skipping");
                continue;
            }
            Long bucketTs = bucketLastUpdated.get(fileName);
            if (bucketTs == null) {
                Logger2.warn("Yara file " + fileName + " is missing in bucket " + bucket + ", skipping");
                continue;
            }
            Long localTs = lastUpdated.get(fileName);
            // A missing local timestamp counts as stale. For example, local 100 against bucket 200
            // downloads the file, and local 200 against bucket 200 skips it.
            if (localTs == null || localTs < bucketTs) {
                Logger2.info("Processing file: " + fileName);
                byte[] data = oddApi.downloadFile(bucket, fileName);
                // Only files that already existed are kept for rollback; a file that was absent
                // before has nothing to restore.
                if (persistence.isFileExists(fileName)) {
                    oldFiles.put(file, persistence.readFile(fileName));
                    persistence.deleteFile(fileName);
                }
                persistence.writeFile(fileName, data);
                boolean b = oddApi.loadYara(file);
                // A failed load returns before saveLastUpdated, so files already loaded in this
                // run keep their old timestamps and are fetched again next time.
                if (!b) {
                    restoreOldFiles(oldFiles);
                    return;
                }
                // update timestamp
                lastUpdated.put(fileName, bucketTs);
                localServerService.logEvent(LOG_LOADING, fileName + " " + b);
                somethingWasUpdated = true;
            } else {
                Logger2.info("Yara file exists and up to date: " + fileName + ", skipping");
            }
        }
        // Happens at most once per run, and only when at least one file loaded.
        if (somethingWasUpdated) {
            persistence.saveLastUpdated(lastUpdated);
            appThreatFactorsUtilsProvider.get().reload();
        }
        Logger2.info("Finished downloading ODD yara files");
    }

    /**
     * Writes back and reloads every file in oldFiles, including ones that loaded fine earlier in
     * the run. A failed reload here is only logged.
     */
    private void restoreOldFiles(Map<OddFile, byte[]> oldFiles) throws IOException {
        for (Map.Entry<OddFile, byte[]> entry : oldFiles.entrySet()) {
            OddFile file = entry.getKey();
            String fileName = file.getFilename();
            byte[] oldData = entry.getValue();
            persistence.deleteFile(fileName);
            persistence.writeFile(fileName, oldData);
            boolean b = oddApi.loadYara(file);
            Logger2.error("After failure, file " + file + " restored [restoreSuccess=" + b + "]");
        }
        Logger2.error("Error in downloading files, old files restored: " + oldFiles.keySet());
    }

    @Override
    public boolean handleMsg(RetryMsg msg) {
        Logger2.info("Downloading ODD yara files");
        try {
            downloadODDFiles();
        } catch (Exception e) {
            Logger2.logException("Downloading error ODD yara files, retrying...\n", e);
            // The method returns true even after a failure; the exception is logged and passed to
            // reportError, not to the caller.
            oddApi.reportError();
        }
        return true;
    }
}
