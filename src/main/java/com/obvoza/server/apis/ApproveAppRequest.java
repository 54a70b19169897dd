/*
 * Request body for approving an app: a device hash and an app id under fixed JSON keys; the
 * no-argument constructor leaves both null.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.VersionedObject;

public final class ApproveAppRequest
        implements VersionedObject {
    @com.google.gson.annotations.SerializedName("deviceHash")
    private String deviceHash;
    @com.google.gson.annotations.SerializedName("appId")
    private String appId;

    public ApproveAppRequest() {
    }

    public ApproveAppRequest(String deviceHash, String appId) {
        this.deviceHash = deviceHash;
        this.appId = appId;
    }

}
