/*
 * Holds the request and response shapes for the app upload call. Input carries a device hash and
 * app info, and because it is a multipart object it can also carry files. Output has no fields and
 * serves only as the typed result.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.VersionedMultipartObject;
import com.gallarix.core.server.apis.VersionedObject;
import com.gallarix.core.shared.model.AppBasicInfo;

import java.io.File;
import java.util.Map;

public class UploadAppApi {

    public static class Input extends VersionedMultipartObject {

        private static final long serialVersionUID = 5268519883016017968L;

        private String deviceHash;
        private AppBasicInfo appBasicInfo;

        /**
         * Leaves both fields null, which suits JSON readers that build the object first and then
         * fill its fields.
         */
        public Input() {
        }

        public AppBasicInfo getAppBasicInfo() {
            return appBasicInfo;
        }

        public String getDeviceHash() {
            return deviceHash;
        }

        public void setAppBasicInfo(AppBasicInfo appBasicInfo) {
            this.appBasicInfo = appBasicInfo;
        }

        public void setDeviceHash(String deviceHash) {
            this.deviceHash = deviceHash;
        }

        public Input(String deviceHash, AppBasicInfo appBasicInfo) {
            this.deviceHash = deviceHash;
            this.appBasicInfo = appBasicInfo;
        }

        /**
         * Same as the two-argument form, but it also attaches the files map through the inherited
         * setFiles.
         */
        public Input(String deviceHash, AppBasicInfo appBasicInfo, Map<String, File> files) {
            this.deviceHash = deviceHash;
            this.appBasicInfo = appBasicInfo;
            this.setFiles(files);
        }
    }

    public static class Output implements VersionedObject {
        private static final long serialVersionUID = -7569263782280126915L;
    }
}
