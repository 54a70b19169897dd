/*
 * Defines the request and reply for querying several apps at once. Input pairs a device hash with
 * a collection of app ids. Output returns a list of AppToUploadQuery entries, one shape per app,
 * read from the reply's responseDetails key.
 */
package com.obvoza.server.apis;

import com.google.gson.annotations.SerializedName;
import com.gallarix.core.server.apis.VersionedObject;
import com.gallarix.core.shared.model.AppToUploadQuery;

import java.util.Collection;
import java.util.List;

public class QueryAppsToUploadServerApi {

    public static class Input implements VersionedObject {

        @SerializedName("deviceHash")
        private String deviceHash;
        /**
         * The collection passed in is stored by reference, so later changes by the caller show up
         * in the request.
         */
        @SerializedName("appIds")
        private Collection<String> appIds;

        public Input(String deviceHash, Collection<String> appIds) {
            this.deviceHash = deviceHash;
            this.appIds = appIds;
        }

        public Collection<String> getAppIds() {
            return appIds;
        }

        public String getDeviceHash() {
            return deviceHash;
        }

        public void setAppIds(Collection<String> appIds) {
            this.appIds = appIds;
        }

        public void setDeviceHash(String deviceHash) {
            this.deviceHash = deviceHash;
        }
    }

    public static class Output implements VersionedObject {

        /**
         * Each entry of the responseDetails array becomes one AppToUploadQuery; if the key is
         * absent, the list stays null rather than empty.
         */
        @SerializedName("responseDetails")
        private List<AppToUploadQuery> mAppToUploadQueries;

        public Output() {
        }

        /**
         * Returns the stored list itself, so changes made through it affect this Output.
         */
        public List<AppToUploadQuery> getAppToUploadQueries() {
            return mAppToUploadQueries;
        }

        public void setAppToUploadQueries(List<AppToUploadQuery> appToUploadQueries) {
            mAppToUploadQueries = appToUploadQueries;
        }

        public Output(List<AppToUploadQuery> appToUploadQueries) {
            mAppToUploadQueries = appToUploadQueries;
        }
    }
}
