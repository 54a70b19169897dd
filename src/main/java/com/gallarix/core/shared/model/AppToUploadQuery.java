package com.gallarix.core.shared.model;

import com.google.gson.annotations.SerializedName;

/**
 * One app the server asks the device about: the device's hash and the app's id.
 */
public class AppToUploadQuery {
    @SerializedName("deviceHash")
    private String deviceHash;

    @SerializedName("appId")
    private String appId;

    public AppToUploadQuery() {
    }

    public AppToUploadQuery(String deviceHash, String appId) {
        this.deviceHash = deviceHash;
        this.appId = appId;
    }
}
