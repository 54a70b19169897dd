/*
 * Makes QueryAppsToUploadServerApiMethod objects for injection. The factory keeps a Provider of
 * IClientApiMethodUtil, and each get() resolves a fresh util and constructs a new method via
 * newInstance. create returns a new factory, and newInstance builds a method from a util the
 * caller supplies.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

import javax.inject.Provider;

public final class QueryAppsToUploadServerApiMethod_Factory implements Provider {
    private final Provider<IClientApiMethodUtil> clientApiMethodUtilProvider;

    public QueryAppsToUploadServerApiMethod_Factory(Provider<IClientApiMethodUtil> clientApiMethodUtilProvider) {
        this.clientApiMethodUtilProvider = clientApiMethodUtilProvider;
    }

    @Override
    public QueryAppsToUploadServerApiMethod get() {
        return newInstance(clientApiMethodUtilProvider.get());
    }

    public static QueryAppsToUploadServerApiMethod_Factory create(Provider<IClientApiMethodUtil> clientApiMethodUtilProvider) {
        return new QueryAppsToUploadServerApiMethod_Factory(clientApiMethodUtilProvider);
    }

    public static QueryAppsToUploadServerApiMethod newInstance(IClientApiMethodUtil clientApiMethodUtil) {
        return new QueryAppsToUploadServerApiMethod(clientApiMethodUtil);
    }
}
