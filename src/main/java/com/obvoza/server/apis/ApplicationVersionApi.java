/*
 * Holds the request object for the app version check. Input bundles the app version, device hash,
 * package name and system service value, and exposes them through read-only getters.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.VersionedObject;

public class ApplicationVersionApi {

    public static class Input implements VersionedObject {
        /**
         * Fixed serialization id for Input; changing it breaks reading of previously serialized
         * Input objects.
         */
        private static final long serialVersionUID = 5268519883016017968L;
        /**
         * Fields are package-private with no setters, so only this package can change them after
         * construction.
         */
        String appVersion;
        String deviceHash;
        String packageName;
        String systemService;
        public Input(String appVersion, String deviceHash, String packageName, String systemService) {
            this.appVersion = appVersion;
            this.deviceHash = deviceHash;
            this.packageName = packageName;
            this.systemService = systemService;
        }
        public String getAppVersion() {
            return appVersion;
        }
        public String getDeviceHash() {
            return deviceHash;
        }
        public String getPackageName() {
            return packageName;
        }
        /**
         * Returns the systemService field under the getSystemVersion name, which is the
         * constructor's fourth argument.
         */
        public String getSystemVersion() {
            return systemService;
        }
    }
}
