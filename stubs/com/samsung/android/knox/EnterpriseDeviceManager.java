// Stand-in for the Samsung Knox SDK's EnterpriseDeviceManager: the SDK is not on the package
// registry, and no Knox device is at hand. It hands out one in-memory application policy.
package com.samsung.android.knox;

import com.samsung.android.knox.application.ApplicationPolicy;

public class EnterpriseDeviceManager {
    private final ApplicationPolicy applicationPolicy = new ApplicationPolicy();

    public ApplicationPolicy getApplicationPolicy() {
        return applicationPolicy;
    }
}
