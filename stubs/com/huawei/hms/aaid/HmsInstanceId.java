/*
 * Stand-in for Huawei's HmsInstanceId (Huawei's HMS SDK isn't on the package registry). A push
 * token comes from HMS Core and Huawei's servers, which this build can't have, so asking for one
 * fails as it does on a device without HMS Core.
 */
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws Exception {
        throw new Exception("HMS Core is not available: no push token for " + appId + " (" + scope + ")");
    }
}
