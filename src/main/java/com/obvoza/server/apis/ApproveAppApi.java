/*
 * Client call for approving an app: invoke passes the serialized request string and a fixed method
 * name to the injected apiClient and returns its raw reply, while the superclass receives
 * ApproveAppResponse.class as the reply type.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

public class ApproveAppApi
        extends SBMVersionedClientApi<ApproveAppRequest, ApproveAppResponse> {
    public IClientApiMethodUtil apiClient;
    private static final String API_METHOD = "com.lacoonsecurity.device_app.api.ApproveAppServerApiMethod";

    public ApproveAppApi(IClientApiMethodUtil apiClient) {
        super(ApproveAppResponse.class);
        this.apiClient = apiClient;
    }

    @Override
    public String invoke(String request)
            throws Exception {
        return this.apiClient.invokeRequest(request, API_METHOD);
    }
}
