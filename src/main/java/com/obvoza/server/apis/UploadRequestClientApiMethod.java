/*
 * Asks the server whether an app should be uploaded. invoke passes the JSON request and the server
 * class name to the injected util and returns its reply, which the base class parses into
 * UploadRequestApi.Output.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

import javax.inject.Inject;

public class UploadRequestClientApiMethod extends SBMVersionedClientApi<UploadRequestApi.Input, UploadRequestApi.Output> {

    private static final String SERVER_API_CLASS = "com.lacoonsecurity.device_app.api.UploadRequestServerApiMethod";

    private IClientApiMethodUtil _clientApiMethodUtil;

    @Inject
    public UploadRequestClientApiMethod(IClientApiMethodUtil util) {
        super(UploadRequestApi.Output.class);
        _clientApiMethodUtil = util;
    }

    @Override
    public String invoke(String jsonRequest) throws Exception {
        String json = _clientApiMethodUtil.invokeRequest(jsonRequest, SERVER_API_CLASS);
        return json;
    }
}
