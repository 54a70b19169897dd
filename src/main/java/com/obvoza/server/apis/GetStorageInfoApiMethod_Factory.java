/*
 * Provides GetStorageInfoApiMethod objects for injection. It holds a Provider of
 * SBMClientApiMethodUtil, resolves it on each get(), and builds a new object through newInstance.
 * create makes the factory, and newInstance accepts a util directly.
 */
package com.obvoza.server.apis;

import javax.inject.Provider;

public final class GetStorageInfoApiMethod_Factory implements Provider {
    private final Provider<SBMClientApiMethodUtil> clientApiMethodUtilProvider;

    public GetStorageInfoApiMethod_Factory(Provider<SBMClientApiMethodUtil> clientApiMethodUtilProvider) {
        this.clientApiMethodUtilProvider = clientApiMethodUtilProvider;
    }

    @Override
    public GetStorageInfoApiMethod get() {
        return newInstance(clientApiMethodUtilProvider.get());
    }

    public static GetStorageInfoApiMethod_Factory create(Provider<SBMClientApiMethodUtil> clientApiMethodUtilProvider) {
        return new GetStorageInfoApiMethod_Factory(clientApiMethodUtilProvider);
    }

    public static GetStorageInfoApiMethod newInstance(SBMClientApiMethodUtil clientApiMethodUtil) {
        return new GetStorageInfoApiMethod(clientApiMethodUtil);
    }
}
