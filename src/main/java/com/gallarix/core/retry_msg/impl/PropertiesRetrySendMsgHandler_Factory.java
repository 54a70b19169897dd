/*
 * Builds PropertiesRetrySendMsgHandler instances from twelve providers, one per constructor
 * argument. get() resolves eleven of them at call time and passes the LocalServerService provider
 * itself, so the handler fetches that service later rather than when it is built. create returns a
 * new factory over the given providers. newInstance builds a handler straight from values already
 * in hand, with no providers involved except LocalServerService's.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.server.LocalServerService;

import app.modules.core.time.UtcTimeUtil;
import app.modules.core.dao.DevicePropertyDao;
import app.modules.core.properties.utils.PropertiesUtils;
import app.modules.core.properties.detectors.PropertyDetector;
import app.modules.core.threats.ThreatsProcessor;
import app.modules.core.retry.RetryManager;
import app.modules.core.indicator.WorkingIndicatorManager;

import java.util.List;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so a caller holding it only as Provider gets Object from
 * get(); the typed result needs the concrete factory type.
 */
public final class PropertiesRetrySendMsgHandler_Factory implements Provider {
    private final Provider<Utils> utilsProvider;

    private final Provider<UtcTimeUtil> utcTimeUtilProvider;

    private final Provider<PropertiesUtils> propertiesUtilsProvider;

    private final Provider<DevicePropertyDao> devicePropertyDaoProvider;

    private final Provider<RetryManager> retryManagerProvider;

    /**
     * Supplies the value passed to the handler as policyUtil.
     */
    private final Provider<IPolicyUtils> policyUtilsProvider;

    private final Provider<ThreatsProcessor> threatsProcessorProvider;

    private final Provider<WorkingIndicatorManager> workingIndicatorManagerProvider;

    private final Provider<CommonUtils> commonUtilsProvider;

    private final Provider<PersistenceManager2> persistenceManagerProvider;

    /**
     * Kept as a provider and handed on unresolved, unlike the other eleven.
     */
    private final Provider<LocalServerService> localServerServiceProvider;

    /**
     * Resolved once per get(); the handler keeps that list in a final field, so its set of
     * detectors is fixed for the handler's life.
     */
    private final Provider<List<PropertyDetector>> propertyDetectorListProvider;

    public PropertiesRetrySendMsgHandler_Factory(Provider<Utils> utilsProvider, Provider<UtcTimeUtil> utcTimeUtilProvider, Provider<PropertiesUtils> propertiesUtilsProvider, Provider<DevicePropertyDao> devicePropertyDaoProvider, Provider<RetryManager> retryManagerProvider, Provider<IPolicyUtils> policyUtilsProvider, Provider<ThreatsProcessor> threatsProcessorProvider, Provider<WorkingIndicatorManager> workingIndicatorManagerProvider, Provider<CommonUtils> commonUtilsProvider, Provider<PersistenceManager2> persistenceManagerProvider, Provider<LocalServerService> localServerServiceProvider, Provider<List<PropertyDetector>> propertyDetectorListProvider) {
        this.utilsProvider = utilsProvider;
        this.utcTimeUtilProvider = utcTimeUtilProvider;
        this.propertiesUtilsProvider = propertiesUtilsProvider;
        this.devicePropertyDaoProvider = devicePropertyDaoProvider;
        this.retryManagerProvider = retryManagerProvider;
        this.policyUtilsProvider = policyUtilsProvider;
        this.threatsProcessorProvider = threatsProcessorProvider;
        this.workingIndicatorManagerProvider = workingIndicatorManagerProvider;
        this.commonUtilsProvider = commonUtilsProvider;
        this.persistenceManagerProvider = persistenceManagerProvider;
        this.localServerServiceProvider = localServerServiceProvider;
        this.propertyDetectorListProvider = propertyDetectorListProvider;
    }

    @Override
    public PropertiesRetrySendMsgHandler get() {
        // Arguments follow the handler constructor's order, with retryManager and policyUtil
        // before threatsProcessor; the handler reorders them for its base class. Each call builds
        // a new handler with its own networkScan flag.
        return newInstance(this.utilsProvider.get(), this.utcTimeUtilProvider.get(), this.propertiesUtilsProvider.get(), this.devicePropertyDaoProvider.get(), this.retryManagerProvider.get(), this.policyUtilsProvider.get(), this.threatsProcessorProvider.get(), this.workingIndicatorManagerProvider.get(), this.commonUtilsProvider.get(), this.persistenceManagerProvider.get(), this.localServerServiceProvider, this.propertyDetectorListProvider.get());
    }

    /**
     * Gives the same result as calling the constructor with these providers; no handler is built
     * until get() is called.
     */
    public static PropertiesRetrySendMsgHandler_Factory create(Provider<Utils> utilsProvider, Provider<UtcTimeUtil> utcTimeUtilProvider, Provider<PropertiesUtils> propertiesUtilsProvider, Provider<DevicePropertyDao> devicePropertyDaoProvider, Provider<RetryManager> retryManagerProvider, Provider<IPolicyUtils> policyUtilsProvider, Provider<ThreatsProcessor> threatsProcessorProvider, Provider<WorkingIndicatorManager> workingIndicatorManagerProvider, Provider<CommonUtils> commonUtilsProvider, Provider<PersistenceManager2> persistenceManagerProvider, Provider<LocalServerService> localServerServiceProvider, Provider<List<PropertyDetector>> propertyDetectorListProvider) {
        return new PropertiesRetrySendMsgHandler_Factory(utilsProvider, utcTimeUtilProvider, propertiesUtilsProvider, devicePropertyDaoProvider, retryManagerProvider, policyUtilsProvider, threatsProcessorProvider, workingIndicatorManagerProvider, commonUtilsProvider, persistenceManagerProvider, localServerServiceProvider, propertyDetectorListProvider);
    }

    /**
     * Builds a handler directly from resolved values; only LocalServerService stays behind a
     * Provider. Each call returns a new instance.
     */
    public static PropertiesRetrySendMsgHandler newInstance(Utils utils, UtcTimeUtil utcTimeUtil, PropertiesUtils propertiesUtils, DevicePropertyDao devicePropertyDao, RetryManager retryManager, IPolicyUtils policyUtil, ThreatsProcessor threatsProcessor, WorkingIndicatorManager workingIndicatorManager, CommonUtils commonUtils, PersistenceManager2 persistenceManager, Provider<LocalServerService> localServerServiceProvider, List<PropertyDetector> propertyDetectorList) {
        return new PropertiesRetrySendMsgHandler(utils, utcTimeUtil, propertiesUtils, devicePropertyDao, retryManager, policyUtil, threatsProcessor, workingIndicatorManager, commonUtils, persistenceManager, localServerServiceProvider, propertyDetectorList);
    }
}
