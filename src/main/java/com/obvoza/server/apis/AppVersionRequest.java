/*
 * Request body for the app-version call: four strings set once by the constructor, whose JSON keys
 * are fixed by Gson SerializedName annotations, so renaming a field does not change the wire
 * format; there are no getters or setters.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.VersionedObject;

public final class AppVersionRequest implements VersionedObject {

    @com.google.gson.annotations.SerializedName("appVersion")
    String appVersion;

    @com.google.gson.annotations.SerializedName("deviceHash")
    String deviceHash;

    @com.google.gson.annotations.SerializedName("packageName")
    String packageName;

    @com.google.gson.annotations.SerializedName("systemService")
    String systemService;

    public AppVersionRequest(String appVersion, String deviceHash, String packageName, String systemService) {
        this.appVersion = appVersion;
        this.deviceHash = deviceHash;
        this.packageName = packageName;
        this.systemService = systemService;
    }
}
