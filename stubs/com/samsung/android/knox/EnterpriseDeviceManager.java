// Stand-in for the Samsung Knox SDK's EnterpriseDeviceManager: the SDK is not on the package
// registry, and no Knox device is at hand. It hands out one in-memory application policy.
package com.samsung.android.knox;

import android.content.Context;

import com.samsung.android.knox.application.ApplicationPolicy;

public class EnterpriseDeviceManager {
    private static EnterpriseDeviceManager instance;
    private final ApplicationPolicy applicationPolicy = new ApplicationPolicy();

    public static synchronized EnterpriseDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new EnterpriseDeviceManager();
        }
        return instance;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return applicationPolicy;
    }
}
