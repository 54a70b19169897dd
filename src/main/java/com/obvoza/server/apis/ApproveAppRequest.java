package com.obvoza.server.apis;

import app.api3.ServerApiRequest;

public final class ApproveAppRequest
        implements ServerApiRequest {
    @com.google.gson.annotations.SerializedName("deviceHash")
    private String deviceHash;
    @com.google.gson.annotations.SerializedName("appId")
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
