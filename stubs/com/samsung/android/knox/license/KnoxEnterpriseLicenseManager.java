// Stand-in for the Samsung Knox SDK's KnoxEnterpriseLicenseManager: the SDK and Samsung's licence
// server are not at hand. It never grants a licence: no activation succeeds, so no success status
// is ever broadcast.
package com.samsung.android.knox.license;

import android.content.Context;

public class KnoxEnterpriseLicenseManager {
    public static KnoxEnterpriseLicenseManager getInstance(Context context) {
        return new KnoxEnterpriseLicenseManager();
    }

    public void activateLicense(String licenseKey) {
    }

    public void deActivateLicense(String licenseKey) {
    }
}
