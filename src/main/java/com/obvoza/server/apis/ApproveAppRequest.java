package com.obvoza.server.apis;

import app.api3.ServerApiRequest;

public final class ApproveAppRequest
        implements ServerApiRequest {
    @hm.c_2("deviceHash")
    private String deviceHash;
    @hm.c_2("appId")
    private String appId;

    /**
     * Leaves deviceHash and appId null.
     */
    public ApproveAppRequest() {
    }

    public ApproveAppRequest(String deviceHash, String appId) {
        this.deviceHash = deviceHash;
        this.appId = appId;
    }

}
