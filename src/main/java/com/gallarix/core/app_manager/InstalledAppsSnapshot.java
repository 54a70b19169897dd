package com.gallarix.core.app_manager;

import java.util.List;

/**
 * The packages installed on the device at one moment.
 */
public class InstalledAppsSnapshot {
    private final List<String> packageNames;

    public InstalledAppsSnapshot(List<String> packageNames) {
        this.packageNames = packageNames;
    }

    public List<String> getPackageNames() {
        return packageNames;
    }
}
