/*
 * Supplies AppVersionClientApiMethod objects for injection. It stores a Provider of
 * IClientApiMethodUtil and, on each get(), resolves a util and hands it to newInstance, so no
 * instance is cached. create builds the factory, and newInstance constructs the method directly
 * from a util that is already at hand.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

import javax.inject.Provider;

public final class AppVersionClientApiMethod_Factory implements Provider {
    private final Provider<IClientApiMethodUtil> clientApiMethodUtilProvider;

    public AppVersionClientApiMethod_Factory(Provider<IClientApiMethodUtil> clientApiMethodUtilProvider) {
        this.clientApiMethodUtilProvider = clientApiMethodUtilProvider;
    }

    @Override
    public AppVersionClientApiMethod get() {
        return newInstance(clientApiMethodUtilProvider.get());
    }

    public static AppVersionClientApiMethod_Factory create(Provider<IClientApiMethodUtil> clientApiMethodUtilProvider) {
        return new AppVersionClientApiMethod_Factory(clientApiMethodUtilProvider);
    }

    public static AppVersionClientApiMethod newInstance(IClientApiMethodUtil clientApiMethodUtil) {
        return new AppVersionClientApiMethod(clientApiMethodUtil);
    }
}
