/*
 * Decides, for the apps carried in a JSON threat list message, which ones are threats and how each
 * app was analyzed, then hands the result to the threats processor. A message arrives through
 * handleMsg, either as a retry payload or as event data, or through handleMsgs, which merges
 * several event messages into one aggregated wrapper. The message is parsed into an
 * AndroidAppsWrapper and run through checkAppsPolicy. That method keeps two maps that it passes to
 * every stage: appsLeft, the apps still without an answer, and appAnalyzeTypeMap, the analysis
 * type per app id. The policy list, server cache and threat factors stages run in that order, and
 * each removes the apps it resolved, so the next stage only sees the rest; when online, apps still
 * left go to fast analysis jobs in batches, whose threat factor results come back through
 * onSyncResults. The two checkAppsPolicy overloads and onSyncResults are synchronized on the
 * instance, so their runs never overlap.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.app_manager.AndroidAppsWrapper;
import com.gallarix.core.app_manager.AppAnalysisType;
import threat.AppInfo;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.exceptions.ServerDownException;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.model.EventMsg;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.model.policy.AppThreatFactors;
import com.gallarix.core.shared.model.AppBasicInfo;
import com.gallarix.core.shared.model.AppThreatFactorsDetails;
import threat.BasicThreatModel;

import sdk.engine.core.analysis.jobs.fastanalysis.FastAnalysisJobHandler;
import sdk.engine.core.analysis.tracking.FastAnalysisTracker;
import sdk.engine.core.detection.MalwareDetection;
import sdk.engine.core.detection.ThreatsProcessor;
import sdk.engine.core.indicators.WorkingIndicatorManager;
import sdk.engine.core.messaging.EventMsgsHandler;
import sdk.engine.core.messaging.RetrySendMsgHandler;
import sdk.engine.core.threatfactors.ThreatFactorsApiHandler;
import threatfactors.AppThreatFactorsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Handles threat list messages: checks the apps against the policy list, the threat factors
 * caches and the threat factors API, and hands the found threats to the threats processor.
 */
public class ThreatListRetrySendMsgHandler implements RetrySendMsgHandler, EventMsgsHandler {

    // dependencies
    private final Utils utils;
    private final MalwareDetection malwareDetection;
    private final PersistenceManager2 persistenceManager;
    private final FastAnalysisTracker fastAnalysisTracker;
    private final IPolicyUtils policyUtils;
    private final ThreatFactorsApiHandler threatFactorsApiHandler;
    private final AppThreatFactorsUtils appThreatFactorsUtils;
    private final WorkingIndicatorManager workingIndicatorManager;
    private final IJobEnqueue jobEnqueue;
    private final ThreatsProcessor threatsProcessor;
    private final GsonUtils gsonUtils;

    /**
     * Every dependency is supplied by the injector; the factory in the same package calls this
     * constructor with its eleven arguments in exactly this order.
     */
    @Inject
    public ThreatListRetrySendMsgHandler(Utils utils, MalwareDetection malwareDetection,
            PersistenceManager2 persistenceManager, FastAnalysisTracker fastAnalysisTracker,
            IPolicyUtils policyUtils, ThreatFactorsApiHandler threatFactorsApiHandler,
            AppThreatFactorsUtils appThreatFactorsUtils,
            WorkingIndicatorManager workingIndicatorManager, IJobEnqueue jobEnqueue,
            ThreatsProcessor threatsProcessor, GsonUtils gsonUtils) {

        this.utils = utils;
        this.malwareDetection = malwareDetection;
        this.persistenceManager = persistenceManager;
        this.fastAnalysisTracker = fastAnalysisTracker;
        this.policyUtils = policyUtils;
        this.threatFactorsApiHandler = threatFactorsApiHandler;
        this.appThreatFactorsUtils = appThreatFactorsUtils;
        this.workingIndicatorManager = workingIndicatorManager;
        this.jobEnqueue = jobEnqueue;
        this.threatsProcessor = threatsProcessor;
        this.gsonUtils = gsonUtils;
    }

    /**
     * Starts fast analysis jobs for the apps that are left.
     */
    private void callSyncAppApi(Map<String, AppInfo> appsLeft) {

        // A null or empty map logs and starts no job; otherwise the remaining apps are copied into
        // a new list that startFastAnalysis cuts into batches.
        if (MapUtils.isNotEmpty(appsLeft)) {
            ArrayList<AppInfo> appList = new ArrayList<>(appsLeft.values());
            Logger2.info("Starting FastAnalysisJob, apps left: " + appList.size());
            startFastAnalysis(appList);
        } else {
            Logger2.info("fast analysis not needed");
        }
    }

    /**
     * Returns without doing any work on a null or empty message, and also when parsing fails, so
     * handle still sets its result to true and finishes tracking in both cases.
     */
    private synchronized void checkAppsPolicy(String msg) throws Exception {
        if (StringUtils.isEmpty(msg)) {
            Logger2.debug("Got threat list message in retry mechanism with empty app list");
            return;
        }

        // A null result here means the JSON could not be parsed; the error has already been logged
        // by the converter.
        AndroidAppsWrapper appsWrapper = convertJsonToAndroidAppsWrapper(msg);
        if (appsWrapper == null) {
            return;
        }
        checkAppsPolicy(appsWrapper);
    }

    /**
     * policyUtils.checkInPolicy fills threats with the apps found in the policy list. Each threat
     * id is used as the app id, so that app is removed from appsLeft and marked POLICY, and later
     * stages no longer look it up. Example: 5 apps with 2 in the policy list give 2 threats and
     * leave 3 apps for the cache stage.
     */
    private List<BasicThreatModel> checkInPolicyList(Map<String, AppInfo> appsLeft,
            Map<String, AppAnalysisType> appAnalyzeTypeMap) {

        List<BasicThreatModel> threats = new ArrayList<>();

        int initialSize = appsLeft.size();
        Logger2.info(String.format("Checking policy list for: " +
                "%s apps", initialSize));

        List<AppBasicInfo> listAppsLeft = new ArrayList<>(appsLeft.values());
        policyUtils.checkInPolicy(listAppsLeft, threats);
        for (BasicThreatModel threat : threats) {
            String appID = threat.getThreatId();
            Logger2.warn(String.format("App in policy list: %s", threat.toLogString()));
            appsLeft.remove(appID);
            appAnalyzeTypeMap.put(appID, AppAnalysisType.POLICY);
        }
        Logger2.info(String.format("Found in policy: %s threats for %s apps, %s apps left",
                threats.size(), initialSize, appsLeft.size()));
        return threats;
    }

    private List<BasicThreatModel> checkInServerCache(Map<String, AppInfo> appsLeft,
            Map<String, AppAnalysisType> appAnalyzeTypeMap, boolean isOnline) {
        List<BasicThreatModel> threats = new ArrayList<>();
        List<AppThreatFactorsDetails> bulkAppThreatFactorsResults = new ArrayList<>();
        // The server cache maps app id to cached threat factors; an empty or null cache skips the
        // loop, and every app stays in appsLeft.
        Map<String, AppThreatFactors> serverCache = appThreatFactorsUtils.getServerCache();

        Logger2.info(String.format("Checking TF in server cache for %s apps, cache size: %s",
                appsLeft.size(), serverCache.size()));
        if (MapUtils.isNotEmpty(serverCache)) {
            // isLastRun is true when 10 or fewer messages are pending. Only then is the cached
            // state copied into the analysis type map, and this also happens for entries whose TTL
            // has expired.
            boolean isLastRun = persistenceManager.getPendingCount() <= 10L;
            long currentTime = System.currentTimeMillis();
            // iterating on the app we need TF for
            for (AppInfo app : appsLeft.values()) {
                String appID = app.getAppID();
                AppThreatFactors appThreatFactors = serverCache.get(appID);
                if (appThreatFactors != null) {
                    long validUntil = appThreatFactors.getValidUntil();
                    // Example: with validUntil 1000 and currentTime 1500 the entry is not valid,
                    // so online it is skipped and the app goes on to the API stage, while offline
                    // it is still used.
                    boolean isValidTTL = (currentTime <= validUntil);
                    // online only valid cached TFs are used, offline any cached TF
                    if (!isOnline || isValidTTL) {
                        bulkAppThreatFactorsResults.add(appThreatFactorsUtils.toDetails
                                (appThreatFactors));
                        Logger2.trace(String.format("found server cache TFs for [%s], " +
                                "connected: [%s], validTtl [%s], appId: [%s]", app.getPackageName(),
                                isOnline, isValidTTL, appID));
                    }

                    if (isLastRun) {
                        // update the analysis type map from the cached state
                        appAnalyzeTypeMap.put(appID,
                                AppAnalysisType.convertToType(appThreatFactors.getState()));
                    }
                }
            }
        }

        if (CollectionUtils.isNotEmpty(bulkAppThreatFactorsResults)) {
            // check threat factors
            policyUtils.checkThreatFactors(bulkAppThreatFactorsResults, appsLeft, threats,
                    false);
            // remove any apps we got TF for
            for (AppThreatFactorsDetails atf : bulkAppThreatFactorsResults) {
                // Only apps whose details carry a non-empty threat factor array are removed, keyed
                // by the details hash as the app id. An entry without factors stays in appsLeft
                // and is asked for again in getThreatFactors.
                if (ArrayUtils.isNotEmpty(atf.getThreatFactors())) {
                    appsLeft.remove(atf.getHash());
                }
            }
        }
        Logger2.info(String.format("After cache TF: %s threats, %s apps left",
                threats.size(), appsLeft.size()));
        return threats;
    }

    /**
     * Any parsing error is logged and turned into null; every caller treats null as a message to
     * skip rather than as a failure.
     */
    private AndroidAppsWrapper convertJsonToAndroidAppsWrapper(String msg) {
        AndroidAppsWrapper androidAppsWrapper;
        try {
            Logger2.info("Converting AndroidAppsWrapper");
            androidAppsWrapper = gsonUtils.fromJson(msg);
        } catch (Exception e) {
            Logger2.error("Failed to convert AndroidAppsWrapper", e);
            androidAppsWrapper = null;
        }
        return androidAppsWrapper;
    }

    /**
     * Maps the apps by app id and starts tracking them when there is more than one app.
     */
    private Map<String, AppInfo> getAppsOnDeviceMapWithTracking(List<AppInfo> appList) {
        // The map is keyed by app id, so two apps with the same id leave only the later one in the
        // map, although tracking is started for both. Tracking starts only for lists of two or
        // more apps; a single app instead gets trackResult in getThreatFactors when online.
        Map<String, AppInfo> appsOnDeviceMap = new HashMap<>();

        if (CollectionUtils.isNotEmpty(appList)) {
            boolean isTrackingNeeded = appList.size() > 1;
            for (AppInfo app : appList) {
                appsOnDeviceMap.put(app.getAppID(), app);
                if (isTrackingNeeded) {
                    fastAnalysisTracker.startTracking(app.getPackageName());
                }
            }
        } else {
            Logger2.warn("GOT EMPTY APP LIST");
        }
        return appsOnDeviceMap;
    }

    /**
     * Online, the threat factors for all apps left are fetched in one call. Offline, each app is
     * looked up in the offline cache by app id; otherwise fetchOfflineThreatFactors is called for
     * it, and null results are skipped.
     */
    private List<BasicThreatModel> getThreatFactors(Map<String, AppInfo> appsLeft,
            Map<String, AppAnalysisType> appAnalyzeTypeMap, boolean isOnline, boolean isSingleApp)
            throws Exception {
        List<BasicThreatModel> threats = new ArrayList<>();
        List<AppThreatFactorsDetails> bulkAppThreatFactorsResults = new ArrayList<>();
        Logger2.info(String.format("Getting TF for %s apps", appsLeft.size()));

        if (isOnline) {
            bulkAppThreatFactorsResults = threatFactorsApiHandler.fetchThreatFactors(appsLeft);
            Logger2.info(String.format("we are online, got TFs for %s apps",
                    bulkAppThreatFactorsResults.size()));

            if (isSingleApp) {
                // The caller only calls this with a non-empty appsLeft, and isSingleApp means the
                // starting map had one entry, so this entry is that one app.
                Map.Entry<String, AppInfo> entry = appsLeft.entrySet().iterator().next();
                AppInfo app = entry.getValue();
                // feed the status tracker for this single app
                fastAnalysisTracker.trackResult(app.getPackageName(), CollectionUtils.isNotEmpty
                        (bulkAppThreatFactorsResults));
            }
        } else {
            Logger2.info(String.format("we are offline, let's check the TFs " +
                    "with the odd for %s apps", appsLeft.size()));
            // we are offline
            Map<String, AppThreatFactors> oddCache = appThreatFactorsUtils.getOfflineCache();
            for (Map.Entry<String, AppInfo> entry : appsLeft.entrySet()) {
                AppInfo app = entry.getValue();
                AppThreatFactors appThreatFactors = oddCache.get(entry.getKey());
                if (appThreatFactors == null) {
                    // get TF offline
                    AppThreatFactorsDetails detailsTF = threatFactorsApiHandler
                            .fetchOfflineThreatFactors(app);
                    if (detailsTF != null) {
                        bulkAppThreatFactorsResults.add(detailsTF);
                    }
                } else {
                    Logger2.trace(String.format("found ODD cache TFs " +
                            "[%s] appId: [%s]", app.getPackageName(), app.getAppID()));
                    bulkAppThreatFactorsResults.add(appThreatFactorsUtils.toDetails(appThreatFactors));
                }
            }
        }

        if (CollectionUtils.isNotEmpty(bulkAppThreatFactorsResults)) {
            // Apps with no result at all stay in appsLeft and get no analysis type from this
            // stage.
            Logger2.trace("get TF returned", bulkAppThreatFactorsResults.size(), " apps");

            // check threat factors
            policyUtils.checkThreatFactors(bulkAppThreatFactorsResults, appsLeft, threats,
                    false);

            // remove any apps we got TF for
            for (AppThreatFactorsDetails atf : bulkAppThreatFactorsResults) {
                if (ArrayUtils.isNotEmpty(atf.getThreatFactors())) {
                    appsLeft.remove(atf.getHash());
                }

                // Unlike the cache stage, every returned result sets the analysis type from its
                // state. This includes results with empty threat factors, whose apps stay in
                // appsLeft for fast analysis.
                appAnalyzeTypeMap.put(atf.getHash(), AppAnalysisType.convertToType(atf.getState()));
            }

            Logger2.info(String.format("After get TF: %s threats, %s apps left",
                    threats.size(), appsLeft.size()));
        }
        return threats;
    }

    /**
     * Shared path for single retry and event messages. The AnalyzeApps indicator runs for the
     * whole check, and the last retry time is stored in finally even when the check fails.
     * Server-down and no-response exceptions propagate so the caller stops sending; any other
     * exception is logged and makes the result false.
     */
    private boolean handle(String msg) throws ServerNoResponseException, ServerDownException {
        boolean ret = false;
        try {
            workingIndicatorManager.start(WorkingIndicatorManager.IndicatorType.AnalyzeApps,
                    "Analyzing Apps");
            checkAppsPolicy(msg);
            // Tracking is finished only when the check returned without throwing.
            fastAnalysisTracker.finish();
            ret = true;
        } catch (ServerDownException | ServerNoResponseException sde) {
            Logger2.warn("Server is down. stop sending messages to server.  We will try later");
            throw sde;
        } catch (Exception e) {
            Logger2.error("Got the following error when retry sending threat list message to " +
                    "server", e);
        } finally {
            // The time is stored in milliseconds since the epoch.
            persistenceManager.setLastRetryTime(new Date().getTime());
            workingIndicatorManager.stop(WorkingIndicatorManager.IndicatorType.AnalyzeApps);
        }

        return ret;
    }

    /**
     * The list is cut into chunks of up to 10 apps, and each chunk becomes one job queued under
     * FAST_ANALYSIS_JOB with the APPEND policy. Example: 23 apps give the ranges [0,10), [10,20)
     * and [20,23), which is 3 jobs; an empty list starts none.
     */
    private void startFastAnalysis(ArrayList<AppInfo> appsLeft) {
        int num = 0;
        int size = appsLeft.size();
        // amount of apps in a batch
        int batchSize = 10;
        while (num < size) {
            int startIndex = num;
            num += batchSize;
            int endIndex = Math.min(num, size);

            // subList returns a view over appsLeft for the given index range.
            List<AppInfo> chankList = appsLeft.subList(startIndex, endIndex);
            Logger2.trace("startFastAnalysis: call startJob with", chankList.size(), " " +
                    "apps - [start index =", startIndex, "] [end index =", endIndex, " ]");

            this.jobEnqueue.startJob("FAST_ANALYSIS_JOB",
                    IJobEnqueue.JobHandlerPolicy.APPEND, FastAnalysisJobHandler.create(chankList), null,
                    false);
        }
    }

    /**
     * Entry point for the event messaging path; the message data is the JSON app list.
     */
    public boolean handleMsg(EventMsg eventMsg) throws ServerDownException,
            ServerNoResponseException {
        Logger2.info("Start handling threat list message from event messaging mechanism");
        return handle(eventMsg.data);
    }

    @Override
    public boolean handleMsgs(List<EventMsg> aggregatedMsgs) throws ServerDownException,
            ServerNoResponseException {
        // Zero messages handle nothing and return false. One message takes the same path as
        // handleMsg(EventMsg), including the indicator and the retry time. Two or more messages
        // are merged: each parsed wrapper contributes only its installed app, unparsable messages
        // are skipped, and this path neither starts the indicator nor stores the last retry time.
        int msgsSize = aggregatedMsgs.size();
        boolean handleAggregatedRes = false;
        // If only one there's no reason to aggregate
        if (msgsSize == 1) {
            handleAggregatedRes = handleMsg(aggregatedMsgs.get(0));
        } else if (msgsSize > 1) {
            Logger2.info("Start handling aggregated Fast Analysis messages");
            StringBuilder appsUIDebugString = new StringBuilder();
            // Create the empty wrappers
            List<AppInfo> appList = new ArrayList<>();
            AndroidAppsWrapper aggregatedAppsWrapper = new AndroidAppsWrapper(appList);
            AndroidAppsWrapper appsWrapper;
            AppInfo appInfo;
            // Loop over all the messages and append the installed apps to the aggregatedAppsWrapper
            for (EventMsg msg : aggregatedMsgs) {
                appsWrapper = convertJsonToAndroidAppsWrapper(msg.data);
                if (appsWrapper != null) {
                    appInfo = appsWrapper.getInstalledApp();
                    appList.add(appInfo);
                    fastAnalysisTracker.startTracking(appInfo.getPackageName());
                    appsUIDebugString.append(appInfo.getAppID()).append(" ").append(
                            appInfo.getName()).append(" ");
                }
            }
            // Set aggregated to true
            aggregatedAppsWrapper.setAggregated(true);
            // Prepare aggregated message and handle
            try {
                Logger2.info("Prepared aggregated message with the following installed apps: " +
                        appsUIDebugString.toString());
                checkAppsPolicy(aggregatedAppsWrapper);
                fastAnalysisTracker.finish();
                handleAggregatedRes = true;
            } catch (ServerDownException | ServerNoResponseException sde) {
                Logger2.warn("Server is down. stop sending messages to server.  We will try later");
                // Rethrown so the event mechanism stops and can try the whole batch later; other
                // errors are only logged and leave the result false.
                throw sde;
            } catch (Exception e) {
                Logger2.error("Got the following error when retry sending threat list message to " +
                        "server", e);
            }
        }
        return handleAggregatedRes;
    }

    /**
     * Handles the threat factors results of a sync call.
     */
    public synchronized void onSyncResults(ArrayList<AppThreatFactorsDetails> body,
            Map<String, AppInfo> appsLeft) {

        try {
            if (CollectionUtils.isNotEmpty(body)) {
                // here we will get threat objects only
                ArrayList<BasicThreatModel> threats = new ArrayList<>();
                // The last argument is true here, while the cache and fetch stages pass false.
                policyUtils.checkThreatFactors(body, appsLeft, threats, true);
                Logger2.info(String.format("After sync TF: %s threats, %s apps sync",
                        threats.size(), appsLeft.size()));

                Set<String> appIds = appsLeft.keySet();
                // clearApps receives every app id still in appsLeft after the threat factors
                // check.
                malwareDetection.clearApps(appIds);

                if (CollectionUtils.isNotEmpty(threats)) {
                    threatsProcessor.processThreats(threats);
                }
                // we got the TF for this batch of apps, remove them from the left apps map
                for (AppThreatFactorsDetails details : body) {
                    // Every app in body is removed, whether or not its threat factor array is
                    // empty, unlike the cache and fetch stages.
                    appsLeft.remove(details.getHash());
                }
            } else {
                Logger2.info("empty sync results");
            }
        } catch (Exception ex) {
            // Failures are logged and not rethrown, so the caller never sees an error from this
            // method.
            Logger2.error("Error after sync TF", ex);
        }
    }

    // repetitive send
    @Override
    public boolean handleMsg(RetryMsg retryMsg) throws ServerNoResponseException,
            ServerDownException {
        Logger2.info("Start handling threat list message from retry mechanism");
        // Entry point for the retry mechanism; the payload is the JSON app list.
        return handle(retryMsg.payload);
    }

    /**
     * Checks the apps of the wrapper (app list, aggregated apps or a single installed app) for
     * threats and hands the results to the threats processor.
     */
    private synchronized void checkAppsPolicy(AndroidAppsWrapper appsWrapper) throws Exception {
        List<BasicThreatModel> threats = new ArrayList<>();
        Map<String, AppAnalysisType> appAnalyzeTypeMap = new HashMap<>();

        Map<String, AppInfo> appsLeft;
        Set<String> appsLeftCopy = null;
        boolean isAggregated;

        // We need to decide which flow to perform according to the AndroidAppsWrapper members
        // We are either installing app/s or we came from aggregated event messages or
        // we scanned a single app
        if (appsWrapper.getInstalledApp() == null) {
            // List flow: the apps are taken from the app list, and the aggregated flag comes from
            // the wrapper.
            appsLeft = getAppsOnDeviceMapWithTracking(appsWrapper.getAppList());
            isAggregated = appsWrapper.isAggregated();
            // keep a copy of the app ids for the cache invalidation
            if (!isAggregated) {
                // The copy is taken before any stage removes apps, so invalidation later covers
                // every app of the message and not only those still left.
                appsLeftCopy = new HashSet<>(appsLeft.keySet());
            }
        } else {
            // this is a single app
            isAggregated = true;
            // A single installed app counts as aggregated. Online, it therefore skips the server
            // cache check and the later invalidation and goes straight to the threat factors
            // fetch.
            appsLeft = getAppsOnDeviceMapWithTracking(Collections.singletonList(
                    appsWrapper.getInstalledApp()));
            Logger2.info("singleApp scan found");
        }

        // starting count
        int startingCount = appsLeft.size();
        // startingCount is taken before any removal. It is 1 for a single installed app or for a
        // one-entry list, and that value makes getThreatFactors treat the check as a single-app
        // check.
        Logger2.info(String.format("Start with %s apps", startingCount));

        // The policy list stage is skipped when Utils.isSDKLibrary() returns true.
        if (!Utils.isSDKLibrary()) {
            // POLICY LIST check
            List<BasicThreatModel> threatModels = checkInPolicyList(appsLeft, appAnalyzeTypeMap);
            if (CollectionUtils.isNotEmpty(threatModels)) {
                threats.addAll(threatModels);
            }
        }

        try {
            // Connectivity is read once and used by every stage below. The server cache is checked
            // only when offline or for a non-aggregated list, threat factors come from the API or
            // from offline sources, and fast analysis runs only online.
            boolean isOnline = utils.isConnected(false);

            // check the server cache if we're offline or not aggregated
            if (!isAggregated || !isOnline) {
                // if offline, we can check the cache (valid or not). online is validated
                List<BasicThreatModel> cacheThreats = checkInServerCache(appsLeft, appAnalyzeTypeMap,
                        isOnline);
                if (CollectionUtils.isNotEmpty(cacheThreats)) {
                    threats.addAll(cacheThreats);
                }
            }

            // let's get the TF for the apps left
            if (MapUtils.isNotEmpty(appsLeft)) {
                // Only the apps that policy and cache left unresolved are fetched here.
                List<BasicThreatModel> threatModels = getThreatFactors(appsLeft, appAnalyzeTypeMap,
                        isOnline, startingCount == 1);
                if (CollectionUtils.isNotEmpty(threatModels)) {
                    threats.addAll(threatModels);
                }
            }

            // The apps still in appsLeft have had no non-empty threat factors from any stage.
            if (isOnline) {
                // start fast analysis for the apps left
                callSyncAppApi(appsLeft);
            } else {
                Logger2.info("No connection skipping fast analysis");
            }

            // send to the threatProcessor for handling
            Logger2.info("appAnalyzeTypeMap size: " + appAnalyzeTypeMap.size() + ", " +
                    "threats found: " + threats.size() + ", is install flow:" + isAggregated);
            // The analysis types gathered by every stage are set here, including those for apps
            // that produced no threat.
            malwareDetection.setAppAnalysisTypes(appAnalyzeTypeMap);
            threatsProcessor.processAppThreats(threats, true, isAggregated, appsWrapper);

            // cache maintenance only if we are online and kept a copy of the apps
            if (isOnline && CollectionUtils.isNotEmpty(appsLeftCopy)) {
                // Invalidation runs only online and only for non-aggregated list flows, because
                // appsLeftCopy stays null otherwise; an empty copy also skips it.
                appThreatFactorsUtils.invalidate(appsLeftCopy);
            } else {
                Logger2.info("Skip invalidate cache, is install flow:" + isAggregated);
            }

        } catch (Exception ex) {
            Logger2.severe("Error getting threat factors", ex);
            // Rethrown after logging, so handle and handleMsgs can tell server-down errors from
            // other failures.
            throw ex;
        } finally {
            Logger2.trace("End of checkAppsPolicy");
        }
    }
}
