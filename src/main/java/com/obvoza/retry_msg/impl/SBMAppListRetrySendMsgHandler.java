package com.obvoza.retry_msg.impl;

import com.obvoza.components.jobs.upload.AppUploadJobHandler;
import threat.AppInfo;
import com.gallarix.core.app_manager.AppListManager;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.retry_msg.impl.AppListRetrySendMsgHandler;
import com.gallarix.core.server.apis.AppListClientApiMethod;
import com.gallarix.core.shared.apis.AppListApi;

import app.sbm.upload.ApkUploadManager;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;

/**
 * Sends the app list.<br/>
 * <br/>
 * The outgoing flow:
 * <ol>
 *     <li>Calls the {@link AppListApi} ({@link com.gallarix.core.server.apis.AppListClientApiMethod}).</li>
 *     <li>If there are apps to upload, hands them to {@link AppListManager}.</li>
 *     <li>If there are apps to upload or pending apps, starts the app upload job.</li>
 *     <li>If there are no pending apps, nor apps to upload, the app upload job is not started.</li>
 * </ol>
 * With the new upload api the app upload job is always started after the list is sent.
 */
public final class SBMAppListRetrySendMsgHandler extends AppListRetrySendMsgHandler {

    /**
     * Identifies this handler to the upload job factory each time the upload job is enqueued.
     */
    private static final String TAG = SBMAppListRetrySendMsgHandler.class.getSimpleName();

    private final IJobEnqueue mJobEnqueue;

    private final ApkUploadManager mApkUploadManager;

    @Inject
    public SBMAppListRetrySendMsgHandler(Utils utils, AppListManager appList, AppListClientApiMethod appListApi,
                                  PersistenceManager2 persistenceManager, GsonUtils gsonUtils,
                                  IJobEnqueue jobEnqueue, ApkUploadManager apkUploadManager) {
        super(utils, appList, appListApi, persistenceManager, gsonUtils);

        mJobEnqueue = jobEnqueue;
        mApkUploadManager = apkUploadManager;
    }

    @Override
    protected void uploadList(List<? extends AppInfo> appList) throws Exception {
        boolean fNewApi = mApkUploadManager.isNewApiEnabled();
        Logger2.info("Trying to upload app list, new api: " + fNewApi);
        if (fNewApi) {
            sendAppList(appList);
            startAppUploadService();
        } else {
            AppListApi.Output output = sendAppList(appList);
            Collection<String> appsToUpload = output.getAppsToUpload();
            // A null list is only logged here. isNotEmpty treats null as empty, so below it acts
            // like an empty reply.
            if (appsToUpload == null) {
                Logger2.warn("apps to upload is null");
            } else {
                Logger2.info("apps to upload: " + appsToUpload.size());
            }
            if (CollectionUtils.isNotEmpty(appsToUpload)) {
                mAppList.markAppsUploaded(appsToUpload, (List<AppInfo>) appList);
            }
            List<AppInfo> pendingApps = mAppList.getPendingApps();
            // The job starts if the reply named apps or pending apps remain. When both are empty
            // or null, nothing is enqueued.
            if (CollectionUtils.isNotEmpty(appsToUpload) || CollectionUtils.isNotEmpty(pendingApps)) {
                startAppUploadService();
            }
        }
    }

    /**
     * This method sends the app list through the api
     * and then passes the sent list to the app list manager.
     */
    private AppListApi.Output sendAppList(List<? extends AppInfo> appList) throws Exception {
        AppListApi.Output output;
        output = (AppListApi.Output) mAppListClientApiMethod.clientSideInvoke(new AppListApi.Input(mUtils.getHashedDeviceId(), AppInfo.toBasicInfoList((List<AppInfo>) appList)),
                mPersistenceManager.getAuthToken());
        // Read after the send. The second argument tells onAppListSent whether the manager held no
        // apps at that point.
        List<AppInfo> appsInstalled = mAppList.getAllApps();
        mAppList.onAppListSent((List) appList, CollectionUtils.isEmpty(appsInstalled));
        return output;
    }

    /**
     * Always enqueued under the fixed name APP_UPLOAD_JOB with the APPEND policy. How repeated
     * starts combine is up to IJobEnqueue.
     */
    private void startAppUploadService() {
        mJobEnqueue.startJob("APP_UPLOAD_JOB", IJobEnqueue.JobHandlerPolicy.APPEND,
                AppUploadJobHandler.FACTORY.create(TAG), null, false);
    }
}
