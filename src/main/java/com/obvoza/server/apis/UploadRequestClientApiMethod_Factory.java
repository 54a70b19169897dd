/*
 * Builds UploadRequestClientApiMethod objects for injection from a provider of
 * IClientApiMethodUtil.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

import javax.inject.Provider;

public final class UploadRequestClientApiMethod_Factory implements Provider {
    private final Provider<IClientApiMethodUtil> clientApiMethodUtilProvider;

    public UploadRequestClientApiMethod_Factory(Provider<IClientApiMethodUtil> provider) {
        this.clientApiMethodUtilProvider = provider;
    }

    public static UploadRequestClientApiMethod_Factory create(Provider<IClientApiMethodUtil> provider) {
        return new UploadRequestClientApiMethod_Factory(provider);
    }

    public static UploadRequestClientApiMethod newInstance(IClientApiMethodUtil util) {
        return new UploadRequestClientApiMethod(util);
    }

    @Override
    public UploadRequestClientApiMethod get() {
        return newInstance(this.clientApiMethodUtilProvider.get());
    }
}
