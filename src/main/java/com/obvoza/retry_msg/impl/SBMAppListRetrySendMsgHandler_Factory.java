/*
 * Builds SBMAppListRetrySendMsgHandler instances for javax.inject-style wiring from seven
 * providers, one per constructor dependency. The constructor and create only store the providers,
 * so no dependency is resolved until get is called. get then resolves every provider and passes
 * the results through newInstance, which is the one place the handler constructor is called.
 */
package com.obvoza.retry_msg.impl;

import com.gallarix.core.app_manager.AppListManager;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.server.apis.AppListClientApiMethod;

import app.sbm.upload.ApkUploadManager;

import javax.inject.Provider;

/**
 * Implements Provider so an injector can ask for the handler without knowing its constructor; each
 * get call builds a new handler.
 */
public final class SBMAppListRetrySendMsgHandler_Factory implements Provider<SBMAppListRetrySendMsgHandler> {
    /**
     * The seven provider fields appear in the same order as the handler's constructor parameters,
     * and get relies on that order when it passes the resolved values on.
     */
    private final Provider<Utils> utilsProvider;

    private final Provider<AppListManager> appListProvider;

    private final Provider<AppListClientApiMethod> appListApiProvider;

    private final Provider<PersistenceManager2> persistenceManagerProvider;

    private final Provider<GsonUtils> gsonUtilsProvider;

    private final Provider<IJobEnqueue> mJobEnqueueProvider;

    private final Provider<ApkUploadManager> mApkUploadManagerProvider;

    /**
     * Stores the providers without calling them, so building a factory never triggers the creation
     * of any dependency.
     */
    public SBMAppListRetrySendMsgHandler_Factory(Provider<Utils> utilsProvider,
                                                 Provider<AppListManager> appListProvider,
                                                 Provider<AppListClientApiMethod> appListApiProvider,
                                                 Provider<PersistenceManager2> persistenceManagerProvider,
                                                 Provider<GsonUtils> gsonUtilsProvider,
                                                 Provider<IJobEnqueue> jobEnqueueProvider,
                                                 Provider<ApkUploadManager> apkUploadManagerProvider) {
        this.utilsProvider = utilsProvider;
        this.appListProvider = appListProvider;
        this.appListApiProvider = appListApiProvider;
        this.persistenceManagerProvider = persistenceManagerProvider;
        this.gsonUtilsProvider = gsonUtilsProvider;
        this.mJobEnqueueProvider = jobEnqueueProvider;
        this.mApkUploadManagerProvider = apkUploadManagerProvider;
    }

    /**
     * Static entry point that does the same as the constructor.
     */
    public static SBMAppListRetrySendMsgHandler_Factory create(Provider<Utils> utilsProvider,
                                                                Provider<AppListManager> appListProvider,
                                                                Provider<AppListClientApiMethod> appListApiProvider,
                                                                Provider<PersistenceManager2> persistenceManagerProvider,
                                                                Provider<GsonUtils> gsonUtilsProvider,
                                                                Provider<IJobEnqueue> jobEnqueueProvider,
                                                                Provider<ApkUploadManager> apkUploadManagerProvider) {
        return new SBMAppListRetrySendMsgHandler_Factory(utilsProvider, appListProvider, appListApiProvider,
                persistenceManagerProvider, gsonUtilsProvider, jobEnqueueProvider, apkUploadManagerProvider);
    }

    /**
     * Builds a handler straight from already-resolved dependencies, without any provider. The
     * argument order must match the handler constructor exactly: utils, app list manager, app list
     * API method, persistence manager, Gson utils, job enqueue, APK upload manager. The first five
     * go to the base class and the last two are kept by the subclass.
     */
    public static SBMAppListRetrySendMsgHandler newInstance(Utils utils,
                                                                                 AppListManager appList,
                                                                                 AppListClientApiMethod appListApi,
                                                                                 PersistenceManager2 persistenceManager,
                                                                                 GsonUtils gsonUtils,
                                                                                 IJobEnqueue jobEnqueue,
                                                                                 ApkUploadManager apkUploadManager) {
        return new SBMAppListRetrySendMsgHandler(utils, appList, appListApi, persistenceManager, gsonUtils,
                jobEnqueue, apkUploadManager);
    }

    /**
     * Calls get on every provider once per call, in constructor order. Whether two handlers share
     * a dependency depends only on what each provider returns.
     */
    @Override
    public SBMAppListRetrySendMsgHandler get() {
        return newInstance(utilsProvider.get(), appListProvider.get(),
                appListApiProvider.get(), persistenceManagerProvider.get(), gsonUtilsProvider.get(),
                mJobEnqueueProvider.get(), mApkUploadManagerProvider.get());
    }
}
