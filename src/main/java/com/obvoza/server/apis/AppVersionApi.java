/*
 * Client call for the app-version check: invoke passes the already serialized request string to
 * the injected apiClient together with a fixed method name and returns the raw string reply, and
 * the superclass receives ClientVersion.class as the reply type.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

public class AppVersionApi extends SBMVersionedClientApi<AppVersionRequest, ClientVersion> {

    public IClientApiMethodUtil apiClient;
    private static final String API_METHOD   = "com.lacoonsecurity.device.api.AppVersionApiMethod";

    public AppVersionApi(IClientApiMethodUtil apiClient) {
        super(ClientVersion.class);
        this.apiClient = apiClient;
    }

    @Override
    public String invoke(String request) throws Exception {
        return apiClient.invokeRequest(request, API_METHOD);
    }

}
