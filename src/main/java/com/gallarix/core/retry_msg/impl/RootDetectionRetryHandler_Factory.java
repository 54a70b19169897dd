/*
 * Builds RootDetectionRetryHandler instances for dependency injection by keeping one Provider per
 * handler constructor argument. Each get() call resolves most of those providers and passes the
 * results to newInstance, which calls the handler constructor. LocalServerService and
 * IRootDetection are passed through as providers rather than resolved, so the handler resolves
 * them itself when it needs them. create is a static shortcut for the constructor, and newInstance
 * builds a handler from ready objects with no provider involved.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.IRootDetection;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.server.LocalServerService;

import sdk.engine.core.time.UtcTimeUtil;
import sdk.engine.core.dao.DevicePropertyDao;
import sdk.engine.core.properties.utils.PropertiesUtils;
import sdk.engine.core.detection.root.RootDetector;
import sdk.engine.core.threats.ThreatsProcessor;
import sdk.engine.core.retry.RetryManager;
import sdk.engine.core.indicator.WorkingIndicatorManager;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so the get() below, which returns RootDetectionRetryHandler,
 * satisfies the Object-returning get; a caller holding this as a plain Provider receives Object
 * and must cast.
 */
public final class RootDetectionRetryHandler_Factory implements Provider {
    /**
     * Every provider field is read only in get(); none is called during construction.
     */
    private final Provider<Utils> utilsProvider;
    private final Provider<UtcTimeUtil> utcTimeUtilProvider;
    private final Provider<PropertiesUtils> propertiesUtilsProvider;
    private final Provider<DevicePropertyDao> devicePropertyDaoProvider;
    private final Provider<RetryManager> retryManagerProvider;
    private final Provider<IPolicyUtils> policyUtilsProvider;
    private final Provider<ThreatsProcessor> threatsProcessorProvider;
    private final Provider<WorkingIndicatorManager> workingIndicatorManagerProvider;
    private final Provider<CommonUtils> commonUtilsProvider;
    private final Provider<PersistenceManager2> persistenceManagerProvider;
    /**
     * This provider and the next are handed to the handler as they are, so get() never calls them.
     */
    private final Provider<LocalServerService> localServerServiceProvider;
    private final Provider<IRootDetection> rootDetectionHelperProvider;
    /**
     * Resolved once per get(), so each handler keeps the RootDetector the provider returned when
     * that handler was built.
     */
    private final Provider<RootDetector> rootDetectorProvider;

    // 这里的provider是provider<T>的接口
    public RootDetectionRetryHandler_Factory(Provider<Utils> tutilsProvider,
                                             Provider<UtcTimeUtil> tutcTimeUtilProvider,
                                             Provider<PropertiesUtils> tpropertiesUtilsProvider,
                                             Provider<DevicePropertyDao> tdevicePropertyDaoProvider,
                                             Provider<RetryManager> tretryManagerProvider,
                                             Provider<IPolicyUtils> tpolicyUtilsProvider,
                                             Provider<ThreatsProcessor> tthreatsProcessorProvider,
                                             Provider<WorkingIndicatorManager> tworkingIndicatorManagerProvider,
                                             Provider<CommonUtils> tcommonUtilsProvider,
                                             Provider<PersistenceManager2> tpmProvider,
                                             Provider<LocalServerService> tlocalServerServiceProvider,
                                             Provider<IRootDetection> trootDetectionHelperProvider,
                                             Provider<RootDetector> trootDetectorProvider) {
        // Each argument is stored with no null check; a null provider shows up only later, as a
        // NullPointerException when get() calls it, or, for rootDetectionHelperProvider, when a
        // handler's detection pass calls it.
        this.utilsProvider = tutilsProvider;
        this.utcTimeUtilProvider = tutcTimeUtilProvider;
        this.propertiesUtilsProvider = tpropertiesUtilsProvider;
        this.devicePropertyDaoProvider = tdevicePropertyDaoProvider;
        this.retryManagerProvider = tretryManagerProvider;
        this.policyUtilsProvider = tpolicyUtilsProvider;
        this.threatsProcessorProvider = tthreatsProcessorProvider;
        this.workingIndicatorManagerProvider = tworkingIndicatorManagerProvider;
        this.commonUtilsProvider = tcommonUtilsProvider;
        this.persistenceManagerProvider = tpmProvider;
        this.localServerServiceProvider = tlocalServerServiceProvider;
        this.rootDetectionHelperProvider = trootDetectionHelperProvider;
        this.rootDetectorProvider = trootDetectorProvider;
    }

    /**
     * Takes the same thirteen parameters in the same order as the constructor and forwards them
     * unchanged.
     */
    public static RootDetectionRetryHandler_Factory create(final Provider<Utils> tutilsProvider,
                                  final Provider<UtcTimeUtil> tutcTimeUtilProvider,
                                  final Provider<PropertiesUtils> tpropertiesUtilsProvider,
                                  final Provider<DevicePropertyDao> tdevicePropertyDaoProvider,
                                  final Provider<RetryManager> tretryManagerProvider,
                                  final Provider<IPolicyUtils> tpolicyUtilsProvider,
                                  final Provider<ThreatsProcessor> tthreatsProcessorProvider,
                                  final Provider<WorkingIndicatorManager> tworkingIndicatorManagerProvider,
                                  final Provider<CommonUtils> tcommonUtilsProvider,
                                  final Provider<PersistenceManager2> tpmProvider,
                                  final Provider<LocalServerService> tlocalServerServiceProvider,
                                  final Provider<IRootDetection> trootDetectionHelperProvider,
                                  final Provider<RootDetector> trootDetectorProvider) {
        // The order here must match the constructor's parameter order.
        return new RootDetectionRetryHandler_Factory(tutilsProvider,
                tutcTimeUtilProvider,
                tpropertiesUtilsProvider,
                tdevicePropertyDaoProvider,
                tretryManagerProvider,
                tpolicyUtilsProvider,
                tthreatsProcessorProvider,
                tworkingIndicatorManagerProvider,
                tcommonUtilsProvider,
                tpmProvider,
                tlocalServerServiceProvider,
                trootDetectionHelperProvider,
                trootDetectorProvider);
    }

    // 这里创建具体的实例
    public static RootDetectionRetryHandler newInstance(Utils utils, UtcTimeUtil utcTimeUtil,
                                                        PropertiesUtils propertiesUtils,
                                                        DevicePropertyDao devicePropertyDao,
                                                        RetryManager retryManager,
                                                        IPolicyUtils policyUtils, ThreatsProcessor threatsProcessor,
                                                        WorkingIndicatorManager workingIndicatorManager,
                                                        CommonUtils commonUtils, PersistenceManager2 pm,
                                                        Provider<LocalServerService> localServerService,
                                                        Provider<IRootDetection> rootDetection,
                                                        RootDetector rootDetector) {
        // Arguments follow the handler constructor's order, which puts retryManager fifth; the
        // handler reorders them again for its base class.
        return new RootDetectionRetryHandler(
                utils,
                utcTimeUtil,
                propertiesUtils,
                devicePropertyDao,
                retryManager,
                policyUtils,
                threatsProcessor,
                workingIndicatorManager,
                commonUtils,
                pm,
                localServerService,
                rootDetection,
                rootDetector);
    }

    /**
     * Each call builds a new handler; whether handlers share their dependencies depends on what
     * the stored providers return.
     */
    @Override
    public RootDetectionRetryHandler get() {
        // Eleven providers are resolved here in parameter order; the two pass-through providers
        // are handed over as they are, so a handler built here calls rootDetectionHelperProvider
        // on every detection pass.
        return newInstance(utilsProvider.get(),
                utcTimeUtilProvider.get(),
                propertiesUtilsProvider.get(),
                devicePropertyDaoProvider.get(),
                retryManagerProvider.get(),
                policyUtilsProvider.get(),
                threatsProcessorProvider.get(),
                workingIndicatorManagerProvider.get(),
                commonUtilsProvider.get(),
                persistenceManagerProvider.get(),
                localServerServiceProvider,
                rootDetectionHelperProvider,
                rootDetectorProvider.get());
    }
}
