/*
 * Client-side handle for approving an app. It is typed with ApproveAppApi.Input and Output, and
 * passes each serialized request, tagged with a fixed server method name, to the injected util.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

import javax.inject.Inject;

public class ApproveAppClientApiMethod extends SBMVersionedClientApi<ApproveAppApi.Input, ApproveAppApi.Output>{
    private static final String SERVER_API_CLASS = "com.lacoonsecurity.device_app.api.ApproveAppServerApiMethod";

    private IClientApiMethodUtil _clientApiMethodUtil;

    @Inject
    public ApproveAppClientApiMethod(IClientApiMethodUtil util) {
        // Registers ApproveAppApi.Output as the reply type with the base class.
        super(ApproveAppApi.Output.class);
        _clientApiMethodUtil = util;
    }

    @Override
    public String invoke(String requestStr) throws Exception {
        return _clientApiMethodUtil.invokeRequest(requestStr, SERVER_API_CLASS);
    }
}
