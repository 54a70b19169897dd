/*
 * Coordinates one policy refresh through a fixed chain: handleMsg calls downloadPolicy, which
 * calls updateStorageInfo, fetches from S3 with the stored last-modified time, then runs
 * validateChecksum and parsePolicy. The chain keeps its state in SbmPersistenceManager: the policy
 * last-modified time, the DRM-sent flag, and the latest valid checksum and policy id. Follow-up
 * checks run only after a successful parse. downloadPolicy is synchronized, so refreshes on one
 * handler instance never overlap.
 */
package com.obvoza.retry_msg.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obvoza.history.db.HistoryItemType;
import com.obvoza.model.StorageInfo;
import com.obvoza.policy.checksum.UpdatePolicyMetaDataManager;
import com.obvoza.registration.drm.DeviceDrmUtils;
import com.obvoza.server.apis.GetStorageInfoApiMethod;
import com.obvoza.vpn.VpnUtils;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.exceptions.DeviceRemovedException;
import com.gallarix.core.exceptions.PolicyDownloadException;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.policy.enums.RiskLevel;
import com.gallarix.core.server.LocalServerService;

import app.core.common.applist.AppListProcessorManager;
import app.core.common.cloud.s3.S3DownloadResult;
import app.network.S3DownloadUtils;
import solleza.LogWriter;
import app.core.common.deviceinfo.DetectionReporter;
import app.core.common.retry.PolicyRetrySendMsgHandler;
import app.sbm.common.analytics.tracker.events.TrackerEvent;
import app.sbm.common.prefs.SbmPersistenceManager;
import app.sbm.history.HistoryManager;
import com.obvoza.policy.SBMPolicyManager;
import app.sbm.policy.SbmPolicyUtils;

import javax.inject.Inject;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retry handler that refreshes storage info, downloads the policy from S3 storage, checks its
 * checksum and applies it. When the policy changed, it runs the follow-up checks. handleMsg always
 * reports the message as resolved, and failures go to SBMPolicyManager.onDownloadFailed.
 */
public final class SBMPolicyRetrySendMsgHandler implements PolicyRetrySendMsgHandler {
    /**
     * Passed as the caller tag when the app list is reprocessed after a policy change.
     */
    private static final String TAG = SBMPolicyRetrySendMsgHandler.class.getSimpleName();

    private final S3DownloadUtils s3DownloadUtils;

    private final SBMPolicyManager sbmPolicyManager;

    private final DetectionReporter deviceInfoManager;

    private final SbmPolicyUtils sbmPolicyUtils;

    private final VpnUtils vpnUtils;

    private final SbmPersistenceManager sbmPersistenceManager;

    private final AppListProcessorManager appListProcessorManager;

    private final LogWriter rootDetectionManager;

    private final GetStorageInfoApiMethod getStorageInfoApiMethod;

    private final HistoryManager historyManager;

    private final LocalServerService localServerService;

    private final Utils utils;

    private final DeviceDrmUtils deviceDrmUtils;

    private final ITrackerUtils trackerUtils;

    private final UpdatePolicyMetaDataManager updatePolicyMetaDataManager;

    @Inject
    public SBMPolicyRetrySendMsgHandler(S3DownloadUtils s3DownloadUtils, SBMPolicyManager sbmPolicyManager,
                                 DetectionReporter deviceInfoManager, SbmPolicyUtils sbmPolicyUtils,
                                 VpnUtils vpnUtils, SbmPersistenceManager sbmPersistenceManager,
                                 AppListProcessorManager appListProcessorManager,
                                 LogWriter rootDetectionManager,
                                 GetStorageInfoApiMethod getStorageInfoApiMethod,
                                 HistoryManager historyManager, LocalServerService localServerService,
                                 Utils utils, DeviceDrmUtils deviceDrmUtils, ITrackerUtils trackerUtils,
                                 UpdatePolicyMetaDataManager updatePolicyMetaDataManager) {
        this.s3DownloadUtils = s3DownloadUtils;
        this.sbmPolicyManager = sbmPolicyManager;
        this.deviceInfoManager = deviceInfoManager;
        this.sbmPolicyUtils = sbmPolicyUtils;
        this.vpnUtils = vpnUtils;
        this.sbmPersistenceManager = sbmPersistenceManager;
        this.appListProcessorManager = appListProcessorManager;
        this.rootDetectionManager = rootDetectionManager;
        this.getStorageInfoApiMethod = getStorageInfoApiMethod;
        this.historyManager = historyManager;
        this.localServerService = localServerService;
        this.utils = utils;
        this.deviceDrmUtils = deviceDrmUtils;
        this.trackerUtils = trackerUtils;
        this.updatePolicyMetaDataManager = updatePolicyMetaDataManager;
    }

    /**
     * Returns -1 when the text is not a JSON object or when "policy_id" is missing or not an int,
     * because JSONObject.getInt throws JSONException in those cases. For example, {"policy_id":7}
     * gives 7, and {} gives -1.
     */
    private int getPolicyId(String policy) {
    	int policyId = -1;
        try {
            JSONObject json = new JSONObject(policy);
            policyId = json.getInt("policy_id");
        } catch (JSONException e) {
            Logger2.error("Failed to get policy id, returning -1 instead", e);
        }
    	return policyId;
    }

    /**
     * Catches every exception, including one thrown by sbmPolicyUtils.parseData, and reports it as
     * false. downloadPolicy therefore sees a bad policy as "not changed" rather than as an error.
     */
    private boolean parsePolicy(String text) {
        boolean res;
        try {
            JsonParser parser = new JsonParser();
            JsonElement data = parser.parse(text);
            sbmPolicyUtils.parseData(data.getAsJsonObject());
            res = true;
        } catch (Exception e) {
            Logger2.error("error in parsing policy", e);
            res = false;
        }
        return res;
    }

    private void sendDrmAnalytic() {
        // One-shot per install: once the flag is set, every later call returns here without
        // fetching the DRM value again.
        if (sbmPersistenceManager.isEnabled(SbmPersistenceManager.DebugFlag.DRM_ANALYTIC_SENT)) {
            Logger2.debug("DRM analytic already sent, ignoring");
            return;
        }

        String drm = deviceDrmUtils.fetchDrm();

        Logger2.info("Sending DRM analytic [drm=" + drm + "]");
        // The event is reported only when a DRM value was fetched, with the event key used both as
        // the event name and as the single map key.
        if (drm != null) {
            trackerUtils.report(TrackerEvent.DRM.getKey(), MapsKt.mapOf(TuplesKt.to(TrackerEvent.DRM.getKey(), drm)));
        }

        // Set even when drm was null, so a missing value is not retried on the next message.
        sbmPersistenceManager.setFlag(SbmPersistenceManager.DebugFlag.DRM_ANALYTIC_SENT, true);
    }

    /**
     * Fetch storage info from the server and store it.
     *
     * @throws DeviceRemovedException in case of device removed.
     */
    private void updateStorageInfo() throws DeviceRemovedException {
        // DeviceRemovedException is rethrown so downloadPolicy can pass it out unwrapped. Any
        // other failure is only logged, so the policy download continues with whatever storage
        // info was saved before.
        try {
            StorageInfo info = getStorageInfoApiMethod.invokeGetStorageInfoRequest();
            // A null response leaves the stored storage info unchanged.
            if (info != null) {
                sbmPersistenceManager.saveStorageInfo(info);
                Logger2.info("storage info properties are updated.");
                Logger2.debug("storage info properties are updated: " + info);
            } else {
                Logger2.warn("storage info is null.");
            }
        } catch (DeviceRemovedException e) {
            throw e;
        } catch (Exception e) {
            Logger2.warn("Error in storage info", e);
        }
    }

    private void validateChecksum(String policy, long newLastModifiedTime) throws PolicyDownloadException {
        // The check is gated on the EXPECTED_POLICY_CHECKSUM key; when that key reports disabled,
        // no hash is computed and no metadata is written.
        boolean isValidationEnabled = sbmPersistenceManager.isEnabled(SbmPersistenceManager.StringKey.EXPECTED_POLICY_CHECKSUM);
        if (!isValidationEnabled) {
            Logger2.info("Checksum validation is disabled on dashboard, skipping validation");
            return;
        }

        boolean isUpdateMetaDataEnabled = sbmPersistenceManager.isEnabled(SbmPersistenceManager.DebugFlag.UPDATE_POLICY_META_DATA_ENABLED);
        boolean isUpdateMetaDataOnChange = sbmPersistenceManager.isEnabled(SbmPersistenceManager.DebugFlag.UPDATE_POLICY_META_DATA_ON_POLICY_CHANGE);

        String actualChecksum = utils.calculateSHA256(policy);
        String expectedChecksum = sbmPersistenceManager.getString(SbmPersistenceManager.StringKey.EXPECTED_POLICY_CHECKSUM);
        Logger2.info("Validating policy checksum [actualChecksum=" + actualChecksum + ", expectedChecksum=" + expectedChecksum
                + ", updateMetaDataEnabled=" + isUpdateMetaDataEnabled + ", updateMetaDataOnChange=" + isUpdateMetaDataOnChange + "]");

        // case insensitive comparison
        boolean isValid = StringsKt.equals(actualChecksum, expectedChecksum, true);
        if (isUpdateMetaDataEnabled) {
        	int policyId = getPolicyId(policy);
        	// The metadata update runs on every check when the on-change flag is set, and
        	// otherwise only on a mismatch. A null actual checksum is recorded as an empty string.
        	if (isUpdateMetaDataOnChange || !isValid) {
        		updatePolicyMetaDataManager.updateMetaData(policyId, actualChecksum != null ? actualChecksum : "", newLastModifiedTime, isValid, false);
        	}
        	// The latest checksum and policy id are stored only for a validated policy, and only
        	// when metadata updates are enabled.
        	if (isValid) {
        		sbmPersistenceManager.setString(SbmPersistenceManager.StringKey.LATEST_POLICY_CHECKSUM, actualChecksum);
        		sbmPersistenceManager.setInt(SbmPersistenceManager.IntKey.LATEST_POLICY_ID, policyId);
        	}
        }

        // Thrown after the metadata update, so a mismatch is still recorded before the download is
        // aborted.
        if (!isValid) {
            throw new PolicyDownloadException("Policy checksum validation failed [actual=" + actualChecksum + ", expected=" + expectedChecksum + "]");
        }
    }

    /**
     * Download policy
     *
     * @return true if new policy downloaded
     */
    @Override
    public synchronized boolean downloadPolicy() throws PolicyDownloadException, DeviceRemovedException {
        // Storage info is refreshed first, so a removed device stops the refresh before any policy
        // request is made.
        try {
            // first, update storage info
            updateStorageInfo();

            boolean res = false;
            String accessKeyId = sbmPersistenceManager.getPolicyAccessKeyId();
            String secretKey = sbmPersistenceManager.getPolicySecretKey();
            String sessionToken = sbmPersistenceManager.getPolicySessionToken();
            String bucketName = sbmPersistenceManager.getPolicyBucket();
            String region = sbmPersistenceManager.getPolicyRegion();
            // The stored time makes fetchPolicy return null data when there is nothing newer; in
            // that case res stays false and nothing is written.
            long lastModifiedTime = sbmPersistenceManager.getLong(PersistenceManager2.LongKey.POLICY_LAST_MODIFIED);
            String objectKey = sbmPersistenceManager.getPolicyObjectKey();

            S3DownloadResult fetchResult = s3DownloadUtils.fetchPolicy(accessKeyId, secretKey, sessionToken, region, objectKey, bucketName, lastModifiedTime);
            String data = fetchResult.getData();

            if (data != null) {
                Logger2.info("Policy out of date [lastModifiedTime=" + lastModifiedTime + ", newLastModifiedTime=" + fetchResult.getLastModified() + "]");

                // Runs before parsing. A mismatch throws, which skips both the parse and the
                // timestamp save, so the next retry downloads the same object again.
                validateChecksum(data, fetchResult.getLastModified());

                // Got new policy, parse it.
                res = parsePolicy(data);
                // The new last-modified time, the history entry and the local server event are
                // written only after a successful parse. A failed parse leaves the old time, so
                // the object is fetched again next time.
                if (res) {
                    sbmPersistenceManager.setLong(PersistenceManager2.LongKey.POLICY_LAST_MODIFIED, fetchResult.getLastModified());

                    // Add history log
                    historyManager.addHistoryItem(HistoryItemType.POLICY_CHANGE, RiskLevel.UN, null);

                    localServerService.logEvent("POLICY_CHANGE", sbmPersistenceManager.getEventPayload());
                }
            } else {
                Logger2.info("No need to download policy");
            }
            return res;
        } catch (DeviceRemovedException e) {
            throw e;
        } catch (Exception e) {
            Logger2.error("Error in downloading policy", e);
            throw new PolicyDownloadException(e);
        }
    }

    @Override
    public boolean handleMsg(RetryMsg msg) {
        // Any exception from the download or from the follow-up checks lands in the catch below.
        // When that happens, sendDrmAnalytic is skipped for this message.
        try {
            Logger2.info("SBMPolicyRetrySendMsgHandler: Downloading policy");
            boolean downloaded = downloadPolicy();
            if (downloaded) {
                // Follow-up checks (app list, device report, root detection, VPN validation) run
                // only when a new policy was applied and the local server is not in light mode.
                if (!localServerService.isLightMode()) {
                    appListProcessorManager.processAppList(TAG);
                    deviceInfoManager.report();
                    rootDetectionManager.detectRoot();
                    vpnUtils.validateVpn("POLICY_CHANGED");
                }
            }
            // Runs after every attempt that did not throw, whether or not the policy changed; its
            // own flag keeps it to a single report.
            sendDrmAnalytic();
        } catch (Exception e) {
            Logger2.error("Downloading error policy, retrying...\n", e);
            sbmPolicyManager.onDownloadFailed();
        }

        return true; // Always resolved
    }
}
