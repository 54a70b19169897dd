/*
 * Creates ApproveAppClientApiMethod objects for injection. A Provider of IClientApiMethodUtil is
 * kept, and every get() asks it for a util and builds a new method with newInstance. create makes
 * the factory, and newInstance can be called directly with an existing util.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

import javax.inject.Provider;

public final class ApproveAppClientApiMethod_Factory implements Provider {
    private final Provider<IClientApiMethodUtil> clientApiMethodUtilProvider;

    public ApproveAppClientApiMethod_Factory(Provider<IClientApiMethodUtil> clientApiMethodUtilProvider) {
        this.clientApiMethodUtilProvider = clientApiMethodUtilProvider;
    }

    @Override
    public ApproveAppClientApiMethod get() {
        return newInstance(clientApiMethodUtilProvider.get());
    }

    public static ApproveAppClientApiMethod_Factory create(Provider<IClientApiMethodUtil> clientApiMethodUtilProvider) {
        return new ApproveAppClientApiMethod_Factory(clientApiMethodUtilProvider);
    }

    public static ApproveAppClientApiMethod newInstance(IClientApiMethodUtil clientApiMethodUtil) {
        return new ApproveAppClientApiMethod(clientApiMethodUtil);
    }
}
