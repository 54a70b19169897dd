/*
 * Builds SBMDescriptionsRetrySendMsgHandler instances for javax.inject-style wiring from four
 * providers, matching the handler's constructor parameters in order. The constructor and create
 * only keep the providers. get resolves all four on each call and builds a new handler through
 * newInstance, the only place that calls the handler constructor.
 */
package com.obvoza.retry_msg.impl;

import app.network.S3DownloadUtils;
import app.sbm.common.prefs.SbmPersistenceManager;
import app.sbm.policy.DescriptionsManager;
import com.obvoza.policy.DescriptionsUtils;

import javax.inject.Provider;

/**
 * Each get call returns a new handler; any sharing of dependencies comes only from what the
 * providers return.
 */
public final class SBMDescriptionsRetrySendMsgHandler_Factory implements Provider<SBMDescriptionsRetrySendMsgHandler> {
    private final Provider<S3DownloadUtils> s3DownloadUtilsProvider;
    private final Provider<DescriptionsManager> descriptionsManagerProvider;
    private final Provider<DescriptionsUtils> descriptionsUtilsProvider;
    private final Provider<SbmPersistenceManager> sbmPersistenceManagerProvider;

    /**
     * Only stores the providers, so creating the factory does not create any dependency.
     */
    public SBMDescriptionsRetrySendMsgHandler_Factory(Provider<S3DownloadUtils> s3DownloadUtilsProvider,
                                                      Provider<DescriptionsManager> descriptionsManagerProvider,
                                                      Provider<DescriptionsUtils> descriptionsUtilsProvider,
                                                      Provider<SbmPersistenceManager> sbmPersistenceManagerProvider) {
        this.s3DownloadUtilsProvider = s3DownloadUtilsProvider;
        this.descriptionsManagerProvider = descriptionsManagerProvider;
        this.descriptionsUtilsProvider = descriptionsUtilsProvider;
        this.sbmPersistenceManagerProvider = sbmPersistenceManagerProvider;
    }

    public static SBMDescriptionsRetrySendMsgHandler_Factory create(Provider<S3DownloadUtils> s3DownloadUtilsProvider,
                                                                     Provider<DescriptionsManager> descriptionsManagerProvider,
                                                                     Provider<DescriptionsUtils> descriptionsUtilsProvider,
                                                                     Provider<SbmPersistenceManager> sbmPersistenceManagerProvider) {
        // Static entry point that does the same as calling the constructor directly.
        return new SBMDescriptionsRetrySendMsgHandler_Factory(s3DownloadUtilsProvider, descriptionsManagerProvider,
                descriptionsUtilsProvider, sbmPersistenceManagerProvider);
    }

    /**
     * Builds a handler from already-resolved values without any provider. Argument order must stay
     * S3 download utils, descriptions manager, descriptions utils, persistence manager.
     */
    public static SBMDescriptionsRetrySendMsgHandler newInstance(S3DownloadUtils s3DownloadUtils,
                                                                                           DescriptionsManager descriptionsManager,
                                                                                           DescriptionsUtils descriptionsUtils,
                                                                                           SbmPersistenceManager sbmPersistenceManager) {
        return new SBMDescriptionsRetrySendMsgHandler(s3DownloadUtils, descriptionsManager, descriptionsUtils, sbmPersistenceManager);
    }

    @Override
    public SBMDescriptionsRetrySendMsgHandler get() {
        // Each provider is called once per get, in constructor order.
        return newInstance(s3DownloadUtilsProvider.get(), descriptionsManagerProvider.get(),
                descriptionsUtilsProvider.get(), sbmPersistenceManagerProvider.get());
    }
}
