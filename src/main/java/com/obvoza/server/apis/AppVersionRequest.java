package com.obvoza.server.apis;

import app.api3.ServerApiRequest;

public final class AppVersionRequest implements ServerApiRequest {

    @hm.c_2("appVersion")
    String appVersion;

    @hm.c_2("deviceHash")
    String deviceHash;

    @hm.c_2("packageName")
    String packageName;

    @hm.c_2("systemService")
    String systemService;

    /**
     * All four values are stored as given, and null is not rejected. There are no setters.
     */
    public AppVersionRequest(String appVersion, String deviceHash, String packageName, String systemService) {
        this.appVersion = appVersion;
        this.deviceHash = deviceHash;
        this.packageName = packageName;
        this.systemService = systemService;
    }
}
