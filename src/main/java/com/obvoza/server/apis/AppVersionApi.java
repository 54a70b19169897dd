package com.obvoza.server.apis;

import api.ServerApiClient;
import app.api3.ServerApiMethod;

public class AppVersionApi extends ServerApiMethod<AppVersionRequest, ClientVersion> {

    public ServerApiClient apiClient;
    /**
     * Sent unchanged to postJson with every request.
     */
    private static final String API_METHOD   = "com.lacoonsecurity.device.api.AppVersionApiMethod";

    public AppVersionApi(ServerApiClient apiClient) {
        super(ClientVersion.class);
        this.apiClient = apiClient;
    }

    /**
     * Returns whatever postJson returns for the request string.
     */
    @Override
    public String buildRequestBody(String request) throws Exception {
        return apiClient.postJson(request, API_METHOD);
    }

}
