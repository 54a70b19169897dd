/*
 * Builds LocalServerImpl from seventeen dependency providers for javax.inject wiring. The
 * constructor and create only store the providers, and nothing is resolved until get is called.
 * get pulls one value from each provider, in the constructor's parameter order, and passes them to
 * newInstance, which invokes the LocalServerImpl constructor. Because newInstance constructs with
 * new, every get call returns a fresh LocalServerImpl with its own listener set and removal lock.
 * Whether callers share one instance depends on how they hold or scope this factory.
 */
package com.gallarix.core.server;

import android.content.Context;

import com.gallarix.core.app_manager.AppListManager;
import com.gallarix.core.common.prefs.PersistenceManager;
import com.gallarix.core.common.utils.Utils;

import sdk.threat.engine.bluetooth.FeatureFlags;
import sdk.threat.engine.data.local.cleanup.ClearDataManager;
import sdk.threat.engine.data.remote.sync.attributes.ServerDetectedAttributesManager;
import sdk.threat.engine.data.remote.sync.samples.UploadSamplesManager;
import solleza.LogWriter;
import sdk.threat.engine.detection.wifi.WifiMitmManager;
import sdk.threat.engine.device.DetectionReporter;
import sdk.threat.engine.malware.MalwareDetection;
import sdk.threat.engine.messaging.DeviceMsgManager;
import sdk.threat.engine.messaging.EventMsgManager;
import sdk.threat.engine.messaging.RetrySendMsgManager;
import sdk.threat.engine.policy.OddApi;
import sdk.threat.engine.policy.PolicyManager;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so code holding it through the interface sees get returning
 * Object. The covariant override still returns LocalServerImpl to callers that use this class
 * directly.
 */
public final class LocalServerImpl_Factory implements Provider {
    /**
     * There is one provider per constructor parameter, in the same order. The field names follow
     * the LocalServerImpl parameter names as they stand, so rootDetectionManagerProvider supplies
     * a LogWriter and blueBorneHandlerProvider supplies a FeatureFlags.
     */
    private final Provider<Context> contextProvider;
    private final Provider<PersistenceManager> persistenceManagerProvider;
    private final Provider<AppListManager> appListProvider;
    private final Provider<DetectionReporter> deviceInfoManagerProvider;
    private final Provider<RetrySendMsgManager> retrySendMsgManagerProvider;
    private final Provider<EventMsgManager> eventMsgManagerProvider;
    private final Provider<Utils> utilsProvider;
    private final Provider<PolicyManager> policyManagerProvider;
    private final Provider<ServerDetectedAttributesManager> attributesManagerProvider;
    private final Provider<OddApi> oddApiProvider;
    private final Provider<WifiMitmManager> wifiMitmManagerProvider;
    private final Provider<LogWriter> rootDetectionManagerProvider;
    private final Provider<DeviceMsgManager> deviceMsgManagerProvider;
    private final Provider<UploadSamplesManager> uploadSamplesManagerProvider;
    private final Provider<ClearDataManager> clearDataManagerProvider;
    private final Provider<FeatureFlags> blueBorneHandlerProvider;
    private final Provider<MalwareDetection> malwareDetectionProvider;

    /**
     * Stores the providers without calling get on any of them, so constructing the factory
     * resolves no dependencies.
     */
    public LocalServerImpl_Factory(Provider<Context> contextProvider, Provider<PersistenceManager> persistenceManagerProvider, Provider<AppListManager> appListProvider, Provider<DetectionReporter> deviceInfoManagerProvider, Provider<RetrySendMsgManager> retrySendMsgManagerProvider, Provider<EventMsgManager> eventMsgManagerProvider, Provider<Utils> utilsProvider, Provider<PolicyManager> policyManagerProvider, Provider<ServerDetectedAttributesManager> attributesManagerProvider, Provider<OddApi> oddApiProvider, Provider<WifiMitmManager> wifiMitmManagerProvider, Provider<LogWriter> rootDetectionManagerProvider, Provider<DeviceMsgManager> deviceMsgManagerProvider, Provider<UploadSamplesManager> uploadSamplesManagerProvider, Provider<ClearDataManager> clearDataManagerProvider, Provider<FeatureFlags> blueBorneHandlerProvider, Provider<MalwareDetection> malwareDetectionProvider) {
        this.contextProvider = contextProvider;
        this.persistenceManagerProvider = persistenceManagerProvider;
        this.appListProvider = appListProvider;
        this.deviceInfoManagerProvider = deviceInfoManagerProvider;
        this.retrySendMsgManagerProvider = retrySendMsgManagerProvider;
        this.eventMsgManagerProvider = eventMsgManagerProvider;
        this.utilsProvider = utilsProvider;
        this.policyManagerProvider = policyManagerProvider;
        this.attributesManagerProvider = attributesManagerProvider;
        this.oddApiProvider = oddApiProvider;
        this.wifiMitmManagerProvider = wifiMitmManagerProvider;
        this.rootDetectionManagerProvider = rootDetectionManagerProvider;
        this.deviceMsgManagerProvider = deviceMsgManagerProvider;
        this.uploadSamplesManagerProvider = uploadSamplesManagerProvider;
        this.clearDataManagerProvider = clearDataManagerProvider;
        this.blueBorneHandlerProvider = blueBorneHandlerProvider;
        this.malwareDetectionProvider = malwareDetectionProvider;
    }

    @Override
    public LocalServerImpl get() {
        // Each provider is asked exactly once per call. A provider that creates new objects gives
        // every LocalServerImpl its own copy, while one returning a shared object makes all
        // instances use it. All seventeen parameter types differ, so an argument moved out of
        // order here fails to compile rather than silently swapping values.
        return newInstance(contextProvider.get(), persistenceManagerProvider.get(), appListProvider.get(), deviceInfoManagerProvider.get(), retrySendMsgManagerProvider.get(), eventMsgManagerProvider.get(), utilsProvider.get(), policyManagerProvider.get(), attributesManagerProvider.get(), oddApiProvider.get(), wifiMitmManagerProvider.get(), rootDetectionManagerProvider.get(), deviceMsgManagerProvider.get(), uploadSamplesManagerProvider.get(), clearDataManagerProvider.get(), blueBorneHandlerProvider.get(), malwareDetectionProvider.get());
    }

    /**
     * Static entry point equivalent to the constructor. It takes the providers in the same order
     * and resolves none of them.
     */
    public static LocalServerImpl_Factory create(Provider<Context> contextProvider, Provider<PersistenceManager> persistenceManagerProvider, Provider<AppListManager> appListProvider, Provider<DetectionReporter> deviceInfoManagerProvider, Provider<RetrySendMsgManager> retrySendMsgManagerProvider, Provider<EventMsgManager> eventMsgManagerProvider, Provider<Utils> utilsProvider, Provider<PolicyManager> policyManagerProvider, Provider<ServerDetectedAttributesManager> attributesManagerProvider, Provider<OddApi> oddApiProvider, Provider<WifiMitmManager> wifiMitmManagerProvider, Provider<LogWriter> rootDetectionManagerProvider, Provider<DeviceMsgManager> deviceMsgManagerProvider, Provider<UploadSamplesManager> uploadSamplesManagerProvider, Provider<ClearDataManager> clearDataManagerProvider, Provider<FeatureFlags> blueBorneHandlerProvider, Provider<MalwareDetection> malwareDetectionProvider) {
        return new LocalServerImpl_Factory(contextProvider, persistenceManagerProvider, appListProvider, deviceInfoManagerProvider, retrySendMsgManagerProvider, eventMsgManagerProvider, utilsProvider, policyManagerProvider, attributesManagerProvider, oddApiProvider, wifiMitmManagerProvider, rootDetectionManagerProvider, deviceMsgManagerProvider, uploadSamplesManagerProvider, clearDataManagerProvider, blueBorneHandlerProvider, malwareDetectionProvider);
    }

    /**
     * Builds an instance directly from already-resolved values, bypassing providers. get routes
     * through here, so both paths share the same constructor call and argument order.
     */
    public static LocalServerImpl newInstance(Context context, PersistenceManager persistenceManager, AppListManager appList, DetectionReporter deviceInfoManager, RetrySendMsgManager retrySendMsgManager, EventMsgManager eventMsgManager, Utils utils, PolicyManager policyManager, ServerDetectedAttributesManager attributesManager, OddApi oddApi, WifiMitmManager wifiMitmManager, LogWriter rootDetectionManager, DeviceMsgManager deviceMsgManager, UploadSamplesManager uploadSamplesManager, ClearDataManager clearDataManager, FeatureFlags blueBorneHandler, MalwareDetection malwareDetection) {
        return new LocalServerImpl(context, persistenceManager, appList, deviceInfoManager, retrySendMsgManager, eventMsgManager, utils, policyManager, attributesManager, oddApi, wifiMitmManager, rootDetectionManager, deviceMsgManager, uploadSamplesManager, clearDataManager, blueBorneHandler, malwareDetection);
    }
}
