/*
 * Builds AppToUploadServerApiMethod objects for dependency injection. The factory keeps a Provider
 * of IClientApiMethodUtil, and each get() pulls a util from it and passes it to newInstance, so
 * every call yields a new method object. create is the static way to make the factory. newInstance
 * lets code that already holds a util skip the provider.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

import javax.inject.Provider;

public final class AppToUploadServerApiMethod_Factory implements Provider {
    private final Provider<IClientApiMethodUtil> clientApiMethodUtilProvider;

    public AppToUploadServerApiMethod_Factory(Provider<IClientApiMethodUtil> clientApiMethodUtilProvider) {
        this.clientApiMethodUtilProvider = clientApiMethodUtilProvider;
    }

    @Override
    public AppToUploadServerApiMethod get() {
        // The util is resolved at each call, not when the factory is built.
        return newInstance(clientApiMethodUtilProvider.get());
    }

    public static AppToUploadServerApiMethod_Factory create(Provider<IClientApiMethodUtil> clientApiMethodUtilProvider) {
        return new AppToUploadServerApiMethod_Factory(clientApiMethodUtilProvider);
    }

    public static AppToUploadServerApiMethod newInstance(IClientApiMethodUtil clientApiMethodUtil) {
        return new AppToUploadServerApiMethod(clientApiMethodUtil);
    }
}
