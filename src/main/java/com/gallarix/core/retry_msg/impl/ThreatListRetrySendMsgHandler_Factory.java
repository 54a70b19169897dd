/*
 * Builds ThreatListRetrySendMsgHandler instances for the injector from one Provider per
 * constructor dependency. The providers are stored when the factory is constructed. get() asks
 * every provider for a value and passes the values to newInstance, which calls the handler
 * constructor with the same eleven arguments in the same order. Each get() call creates a new
 * handler; whether its dependencies are shared depends on what the supplied providers return.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.gson.GsonUtils;

import sdk.engine.core.analysis.tracking.FastAnalysisTracker;
import sdk.engine.core.detection.MalwareDetection;
import sdk.engine.core.detection.ThreatsProcessor;
import sdk.engine.core.indicators.WorkingIndicatorManager;
import sdk.engine.core.threatfactors.ThreatFactorsApiHandler;
import threatfactors.AppThreatFactorsUtils;

import javax.inject.Provider;

/**
 * Holds one provider field for each handler constructor parameter, in the same order as that
 * constructor.
 */
public final class ThreatListRetrySendMsgHandler_Factory implements Provider {
    private final Provider<Utils> utilsProvider;
    private final Provider<MalwareDetection> malwareDetectionProvider;
    private final Provider<PersistenceManager2> persistenceManagerProvider;
    private final Provider<FastAnalysisTracker> fastAnalysisTrackerProvider;
    private final Provider<IPolicyUtils> policyUtilsProvider;
    private final Provider<ThreatFactorsApiHandler> threatFactorsApiHandlerProvider;
    private final Provider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider;
    private final Provider<WorkingIndicatorManager> workingIndicatorManagerProvider;
    private final Provider<IJobEnqueue> jobEnqueueProvider;
    private final Provider<ThreatsProcessor> threatsProcessorProvider;
    private final Provider<GsonUtils> gsonUtilsProvider;

    /**
     * Parameter N is stored in the field for the N-th handler constructor argument. get() relies
     * on this mapping, so reordering the parameters means reordering the arguments in get() as
     * well.
     */
    public ThreatListRetrySendMsgHandler_Factory(Provider<Utils> provider, Provider<MalwareDetection> provider2, Provider<PersistenceManager2> provider3, Provider<FastAnalysisTracker> provider4, Provider<IPolicyUtils> provider5, Provider<ThreatFactorsApiHandler> provider6, Provider<AppThreatFactorsUtils> provider7, Provider<WorkingIndicatorManager> provider8, Provider<IJobEnqueue> provider9, Provider<ThreatsProcessor> provider10, Provider<GsonUtils> provider11) {
        this.utilsProvider = provider;
        this.malwareDetectionProvider = provider2;
        this.persistenceManagerProvider = provider3;
        this.fastAnalysisTrackerProvider = provider4;
        this.policyUtilsProvider = provider5;
        this.threatFactorsApiHandlerProvider = provider6;
        this.appThreatFactorsUtilsProvider = provider7;
        this.workingIndicatorManagerProvider = provider8;
        this.jobEnqueueProvider = provider9;
        this.threatsProcessorProvider = provider10;
        this.gsonUtilsProvider = provider11;
    }

    /**
     * Static equivalent of the constructor that takes the same providers in the same order and
     * returns a new factory.
     */
    public static ThreatListRetrySendMsgHandler_Factory create(Provider<Utils> provider, Provider<MalwareDetection> provider2, Provider<PersistenceManager2> provider3, Provider<FastAnalysisTracker> provider4, Provider<IPolicyUtils> provider5, Provider<ThreatFactorsApiHandler> provider6, Provider<AppThreatFactorsUtils> provider7, Provider<WorkingIndicatorManager> provider8, Provider<IJobEnqueue> provider9, Provider<ThreatsProcessor> provider10, Provider<GsonUtils> provider11) {
        return new ThreatListRetrySendMsgHandler_Factory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11);
    }

    /**
     * Builds a handler directly from ready dependency values, with no provider lookup; get() uses
     * it after resolving the providers.
     */
    public static ThreatListRetrySendMsgHandler newInstance(Utils utils, MalwareDetection malwareDetection, PersistenceManager2 persistenceManager2, FastAnalysisTracker fastAnalysisTracker, IPolicyUtils iPolicyUtils, ThreatFactorsApiHandler threatFactorsApiHandler, AppThreatFactorsUtils appThreatFactorsUtils, WorkingIndicatorManager workingIndicatorManager, IJobEnqueue iJobEnqueue, ThreatsProcessor threatsProcessor, GsonUtils gsonUtils) {
        return new ThreatListRetrySendMsgHandler(utils, malwareDetection, persistenceManager2, fastAnalysisTracker, iPolicyUtils, threatFactorsApiHandler, appThreatFactorsUtils, workingIndicatorManager, iJobEnqueue, threatsProcessor, gsonUtils);
    }

    @Override
    public ThreatListRetrySendMsgHandler get() {
        // Calls get() on every provider in constructor order on each call, and nothing is cached
        // in this class.
        return newInstance(this.utilsProvider.get(), this.malwareDetectionProvider.get(), this.persistenceManagerProvider.get(), this.fastAnalysisTrackerProvider.get(), this.policyUtilsProvider.get(), this.threatFactorsApiHandlerProvider.get(), this.appThreatFactorsUtilsProvider.get(), this.workingIndicatorManagerProvider.get(), this.jobEnqueueProvider.get(), this.threatsProcessorProvider.get(), this.gsonUtilsProvider.get());
    }
}
