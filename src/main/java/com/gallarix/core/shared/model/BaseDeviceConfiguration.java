package com.gallarix.core.shared.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The device configuration the management server sends: where and how the device reaches its
 * gateway, and the device's hashed id there.
 */
public abstract class BaseDeviceConfiguration {

    @Expose
    @SerializedName("http")
    private String mHttp;

    @Expose
    @SerializedName("uploadServer")
    private String mUploadServer;

    @Expose
    @SerializedName("_hashedDeviceId")
    private String mHashedDeviceId;

    public String getHttp() {
        return mHttp;
    }

    public String getUploadServer() {
        return mUploadServer;
    }

    public String getHashedDeviceId() {
        return mHashedDeviceId;
    }
}
