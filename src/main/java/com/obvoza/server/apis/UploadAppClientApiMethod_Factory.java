/*
 * Builds UploadAppClientApiMethod objects for injection, taking the IClientApiMethodUtil from the
 * provider given at creation.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

import javax.inject.Provider;

public final class UploadAppClientApiMethod_Factory implements Provider {
    private final Provider<IClientApiMethodUtil> clientApiMethodUtilProvider;

    public UploadAppClientApiMethod_Factory(Provider<IClientApiMethodUtil> provider) {
        this.clientApiMethodUtilProvider = provider;
    }

    public static UploadAppClientApiMethod_Factory create(Provider<IClientApiMethodUtil> provider) {
        return new UploadAppClientApiMethod_Factory(provider);
    }

    public static UploadAppClientApiMethod newInstance(IClientApiMethodUtil util) {
        return new UploadAppClientApiMethod(util);
    }

    @Override
    public UploadAppClientApiMethod get() {
        return newInstance(this.clientApiMethodUtilProvider.get());
    }
}
