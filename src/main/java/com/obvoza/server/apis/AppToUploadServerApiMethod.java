/*
 * Client-side handle for the single-app upload query. It types the call with
 * AppToUploadServerApi.Input and Output, and forwards each serialized request through the injected
 * IClientApiMethodUtil together with a fixed server-side method name.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

import javax.inject.Inject;

public class AppToUploadServerApiMethod extends
        SBMVersionedClientApi<AppToUploadServerApi.Input, AppToUploadServerApi.Output> {
    /**
     * Sent with every request from invoke, so it must match the server's method name exactly.
     */
    private static final String SERVER_API_CLASS = "com.lacoonsecurity.device_app.api.AppToUploadServerApiMethod";
    private final IClientApiMethodUtil mClientApiMethodUtil;

    @Inject
    public AppToUploadServerApiMethod(IClientApiMethodUtil clientApiMethodUtil) {
        super(AppToUploadServerApi.Output.class);
        mClientApiMethodUtil = clientApiMethodUtil;
    }

    @Override
    public String invoke(String requestStr) throws Exception {
        // Returns the raw reply string unchanged, and any exception from the util reaches the
        // caller.
        return mClientApiMethodUtil.invokeRequest(requestStr, SERVER_API_CLASS);
    }
}
