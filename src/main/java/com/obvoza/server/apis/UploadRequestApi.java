/*
 * Holds the request and response shapes for asking whether an app should be uploaded. Input
 * carries a device hash and app info, and Output carries one boolean flag. Input also supplies two
 * static JSON rewrites that remove or add the fingerprints property nested under appBasicInfo, for
 * converting between message versions.
 */
package com.obvoza.server.apis;

import com.google.gson.JsonArray;
import com.gallarix.core.server.apis.VersionUtils;
import com.gallarix.core.server.apis.VersionedObject;
import com.gallarix.core.shared.model.AppBasicInfo;

public class UploadRequestApi {

    public static class Input implements VersionedObject {

        private static final long serialVersionUID = -4080425978430299721L;

        private String deviceHash;
        private AppBasicInfo appBasicInfo;

        public Input() {
        }

        public static String downgrade_2_5_0(String jsonStr) {
            System.out.println(UploadRequestApi.Output.class.getSimpleName() + " running downgrade_2_5_0");
            // Drops appBasicInfo.fingerprints from the JSON text. For example, an appBasicInfo
            // holding fingerprints plus other fields comes back with only the other fields.
            return VersionUtils.removeLevelTwoProperty(jsonStr, "appBasicInfo", "fingerprints");
        }

        public static String upgrade_2_5_0(String jsonStr) {
            System.out.println(UploadRequestApi.Output.class.getSimpleName() + " running upgrade_2_5_0");
            // Adds appBasicInfo.fingerprints as an empty JSON array, so payloads that lack it gain
            // a value to read.
            return VersionUtils.addLevelTwoProperty(jsonStr, "appBasicInfo", "fingerprints", new JsonArray());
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
    }

    public static class Output implements VersionedObject {

        private static final long serialVersionUID = 3328002548963813821L;

        /**
         * Defaults to false when the object is built with the no-argument constructor.
         */
        private boolean shouldUpload;

        public Output() {
        }

        public boolean isShouldUpload() {
            return shouldUpload;
        }

        public void setShouldUpload(boolean shouldUpload) {
            this.shouldUpload = shouldUpload;
        }

        public Output(boolean shouldUpload) {
            this.shouldUpload = shouldUpload;
        }
    }
}
