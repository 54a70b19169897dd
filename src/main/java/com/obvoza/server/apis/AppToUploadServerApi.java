/*
 * Defines the request and reply objects for the single-app upload query. Input carries a device
 * hash and one app id. Output reuses the AppToUploadQuery shape, so a reply can be handled like
 * any other query entry. Both implement VersionedObject, which lets them serve as the type
 * arguments of the versioned client API.
 */
package com.obvoza.server.apis;

import com.google.gson.annotations.SerializedName;
import com.gallarix.core.server.apis.VersionedObject;
import com.gallarix.core.shared.model.AppToUploadQuery;

public class AppToUploadServerApi {
    public static class Input implements VersionedObject {
        /**
         * The SerializedName keys fix the JSON field names, so renaming a Java field does not
         * change the wire format, but editing a key string does.
         */
        @SerializedName("deviceHash")
        private String deviceHash;
        @SerializedName("appId")
        private String appId;

        public Input(String deviceHash, String appId) {
            this.deviceHash = deviceHash;
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }

        public String getDeviceHash() {
            return deviceHash;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setDeviceHash(String deviceHash) {
            this.deviceHash = deviceHash;
        }

        @Override
        public String toString() {
            // Both values are printed inside quotes, so a null field shows as 'null'.
            return "Input{" +
                    "deviceHash='" + deviceHash + '\'' +
                    ", appId='" + appId + '\'' +
                    '}';
        }
    }

    /**
     * Adds no state of its own; its data is whatever AppToUploadQuery holds, built from the same
     * device hash and app id as the Input.
     */
    public static class Output extends AppToUploadQuery implements VersionedObject {
        public Output() {
        }

        public Output(String deviceHash, String appId) {
            super(deviceHash, appId);
        }
    }
}
