/*
 * Builds ODDRetrySendMsgHandler instances from four providers held since construction. get()
 * resolves OddApi, PersistenceManager2 and LocalServerService at call time but passes the
 * AppThreatFactorsUtils provider itself, so that object is only fetched when the handler reloads
 * threat factors. create and newInstance are static shortcuts: one makes a factory, the other
 * builds a handler from values already in hand.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.server.LocalServerService;

import app.modules.core.odd.OddApi;
import threatfactors.AppThreatFactorsUtils;

import javax.inject.Provider;

public final class ODDRetrySendMsgHandler_Factory implements Provider {
    private final Provider<OddApi> oddApiProvider;

    private final Provider<PersistenceManager2> persistenceProvider;

    private final Provider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider;

    private final Provider<LocalServerService> localServerServiceProvider;

    public ODDRetrySendMsgHandler_Factory(Provider<OddApi> oddApiProvider, Provider<PersistenceManager2> persistenceProvider, Provider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider, Provider<LocalServerService> localServerServiceProvider) {
        this.oddApiProvider = oddApiProvider;
        this.persistenceProvider = persistenceProvider;
        this.appThreatFactorsUtilsProvider = appThreatFactorsUtilsProvider;
        this.localServerServiceProvider = localServerServiceProvider;
    }

    @Override
    public ODDRetrySendMsgHandler get() {
        // Every call builds a new handler; no instance is kept here, so each handler's
        // downloadODDFiles locks only on itself.
        return newInstance(this.oddApiProvider.get(), this.persistenceProvider.get(), this.appThreatFactorsUtilsProvider, this.localServerServiceProvider.get());
    }

    public static ODDRetrySendMsgHandler_Factory create(Provider<OddApi> oddApiProvider, Provider<PersistenceManager2> persistenceProvider, Provider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider, Provider<LocalServerService> localServerServiceProvider) {
        return new ODDRetrySendMsgHandler_Factory(oddApiProvider, persistenceProvider, appThreatFactorsUtilsProvider, localServerServiceProvider);
    }

    public static ODDRetrySendMsgHandler newInstance(OddApi oddApi, PersistenceManager2 persistence, Provider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider, LocalServerService localServerService) {
        return new ODDRetrySendMsgHandler(oddApi, persistence, appThreatFactorsUtilsProvider, localServerService);
    }
}
