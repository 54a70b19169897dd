/*
 * Handles a retry message that carries an app list as JSON. The payload becomes an
 * AndroidAppsWrapper through GsonUtils. Each app that also appears in the stored list gets the
 * stored signature time. The list is then posted with the hashed device id and the auth token, and
 * after a successful call it is written into AppListManager. handleMsg returns true once the work
 * is done and also for payloads it cannot use. It rethrows the two server-down exceptions and
 * returns false for any other failure.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.app_manager.AndroidAppsWrapper;
import threat.AppInfo;
import com.gallarix.core.app_manager.AppListManager;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.exceptions.ServerDownException;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.server.apis.AppListClientApiMethod;
import com.gallarix.core.shared.apis.AppListApi;

import sdk.engine.core.retry.RetryMsgHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Send Applist to server
 */
public class AppListRetrySendMsgHandler implements RetryMsgHandler {

    private static final String TAG = "AppListRetrySendMsgHandler";

    protected final Utils mUtils;

    /**
     * Serves twice: it supplies stored signature times before the upload and receives the uploaded
     * list afterwards.
     */
    protected final AppListManager mAppList;

    protected final AppListClientApiMethod mAppListClientApiMethod;

    protected final PersistenceManager2 mPersistenceManager;

    private final GsonUtils mGsonUtils;

    @Inject
    public AppListRetrySendMsgHandler(Utils utils,
                                      AppListManager appList,
                                      AppListClientApiMethod appListClientApiMethod,
                                      PersistenceManager2 persistenceManager,
                                      GsonUtils gsonUtils) {
        this.mUtils = utils;
        this.mAppList = appList;
        this.mAppListClientApiMethod = appListClientApiMethod;
        this.mPersistenceManager = persistenceManager;
        this.mGsonUtils = gsonUtils;
    }

    /**
     * The server call comes first, so if clientSideInvoke throws, the stored list is not updated.
     * The update runs only after a successful call. It is told to start clean when nothing is
     * stored yet, for example on the first upload when getAppList() is empty.
     */
    private AppListApi.Output sendAppList(List<AppInfo> appInfoList) throws Exception {
        String hashUID = mUtils.getHashedDeviceId();

        final AppListClientApiMethod aipMethod = mAppListClientApiMethod;
        final AppListApi.Input input = new AppListApi.Input(hashUID, AppInfo.toSendableList(appInfoList));
        final String jwtString = mPersistenceManager.getAuthToken();
        final AppListApi.Output appListOutput = aipMethod.clientSideInvoke(input, jwtString);

        List<AppInfo> appListFromServer = mAppList.getAppList();
        boolean clean = CollectionUtils.isEmpty(appListFromServer);
        mAppList.updateAppList(appInfoList, clean);

        return appListOutput;
    }

    /**
     * Changes the AppInfo objects in appInfoList in place, and only those whose app ID is also
     * stored. Others keep their own time. If appInfoList holds two entries with the same ID, only
     * the later one is in the map, so only that one gets the stored time.
     */
    private void updateSignatureTime(final List<AppInfo> appInfoList) throws IOException {
        Map<String, AppInfo> currentAppList = new HashMap<String, AppInfo>();
        for (final AppInfo appInfo : mAppList.getAppList()) {
            currentAppList.put(appInfo.getAppID(), appInfo);
        }

        Map<String, AppInfo> backOffAppList = new HashMap<String, AppInfo>();
        for (final AppInfo appInfo : appInfoList) {
            backOffAppList.put(appInfo.getAppID(), appInfo);
        }

        Set<String> appIds = backOffAppList.keySet();
        for (String appId : appIds) {
            if (currentAppList.containsKey(appId)) {
                final AppInfo appInfo = currentAppList.get(appId);
                final AppInfo backOffAppInfo = backOffAppList.get(appId);
                backOffAppInfo.setLastSigTime(appInfo.getLastSigTime());
            }
        }
    }

    /**
     * Deliberately returns true, with no resend, for a null or empty payload and for a payload
     * GsonUtils cannot convert. ServerDownException and ServerNoResponseException are logged and
     * passed up to the caller unchanged. Any other exception, from the signature step or the
     * upload, is logged and gives false.
     */
    @Override
    public boolean handleMsg(RetryMsg retryMsg) throws ServerDownException, ServerNoResponseException {
        Logger2.debug("Start handling app list message from retry mechanism");
        final String appListPayload = retryMsg.payload;
        try {
            if (StringUtils.isEmpty(appListPayload)) {
                Logger2.warn("Got app list message in retry mechanism with empty app list");
                return true;
            }

            AndroidAppsWrapper appsWrapper;

            try {
                Logger2.debug("Converting AndroidAppsWrapper");
                appsWrapper = mGsonUtils.convertToAppsWrapper(appListPayload);
            } catch (Exception e) {
                Logger2.error("Failed to convert AndroidAppsWrapper", e);
                // no need to retry in this case
                return true;
            }

            List<AppInfo> appInfoList = appsWrapper.getAppList();
            // Runs before the upload so the objects that are sent carry the stored signature
            // times.
            updateSignatureTime(appInfoList);
            uploadList(appInfoList);

            return true;
        } catch (ServerDownException e) {
            Logger2.info("Server is down. stop sending some messages to server.");
            throw e;
        } catch (ServerNoResponseException e) {
            Logger2.info("Server is down. stop sending some messages to server.");
            throw e;
        } catch (Exception e1) {
            Logger2.error("Got the following error when retry sending app list message to server", e1);
        }

        return false;
    }

    /**
     * Protected hook that subclasses can override to change how the list is sent. This version
     * ignores the server output that sendAppList returns.
     */
    protected void uploadList(List<AppInfo> appInfoList) throws Exception {
        Logger2.debug("Trying to send app list");
        sendAppList(appInfoList);
    }

}
