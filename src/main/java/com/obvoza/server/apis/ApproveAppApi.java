package com.obvoza.server.apis;

import api.ServerApiClient;
import app.api3.ServerApiMethod;

/**
 * ApproveAppResponse.class goes to the base as the response type. Request strings are posted under
 * API_METHOD.
 */
public class ApproveAppApi
        extends ServerApiMethod<ApproveAppRequest, ApproveAppResponse> {
    public ServerApiClient apiClient;
    private static final String API_METHOD = "com.lacoonsecurity.device_app.api.ApproveAppServerApiMethod";

    public ApproveAppApi(ServerApiClient apiClient) {
        super(ApproveAppResponse.class);
        this.apiClient = apiClient;
    }

    @Override
    public String buildRequestBody(String request)
            throws Exception {
        return this.apiClient.postJson(request, API_METHOD);
    }
}
