package com.gallarix.core.model.policy.details;

/**
 * Metadata of an app's mitigation details, typed "app" so that stored details parse back to it.
 */
public class PolicyAppDetailsMetadata extends PolicyDetailsMetadata {
    private final String name;
    private final String packageName;
    private final String appId;
    private final String apkLocation;

    public PolicyAppDetailsMetadata(String name, String packageName, String appId, String apkLocation) {
        super("app");
        this.name = name;
        this.packageName = packageName;
        this.appId = appId;
        this.apkLocation = apkLocation;
    }
}
