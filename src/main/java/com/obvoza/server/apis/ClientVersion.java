/*
 * Server reply for the version check: the current client version, whether an upgrade is suggested
 * or required, and a download link, each under a fixed JSON key. The no-argument constructor gives
 * an empty version string, false for both flags and a null link, so a default instance reports
 * that no upgrade is needed. Equality, hashing and the string form cover all four fields.
 */
package com.obvoza.server.apis;

import java.net.URI;

import com.gallarix.core.server.apis.VersionedObject;

public final class ClientVersion implements VersionedObject {

    @com.google.gson.annotations.SerializedName("currentClientVersion")
    String currentClientVersion;

    @com.google.gson.annotations.SerializedName("shouldUpgrade")
    boolean shouldUpgrade;

    @com.google.gson.annotations.SerializedName("downloadLink")
    URI downloadLink;

    @com.google.gson.annotations.SerializedName("mustUpgrade")
    boolean mustUpgrade;

    public ClientVersion() {
        // Uses "" rather than null, so a default instance's getCurrentClientVersion returns an
        // empty string.
        this("",false,null,false);
    }

    public ClientVersion(String currentClientVersion, boolean shouldUpgrade, URI downloadLink, boolean mustUpgrade) {
        this.currentClientVersion = currentClientVersion;
        this.shouldUpgrade = shouldUpgrade;
        this.downloadLink = downloadLink;
        this.mustUpgrade = mustUpgrade;
    }

    public String getCurrentClientVersion() {
        return currentClientVersion;
    }

    public boolean isMustUpgrade() {
        return mustUpgrade;
    }

    public boolean isShouldUpgrade() {
        return shouldUpgrade;
    }

    /**
     * shouldUpgrade is the only field with a setter; the other three keep the values they were
     * given at construction.
     */
    public void setShouldUpgrade(boolean shouldUpgrade) {
        this.shouldUpgrade = shouldUpgrade;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares all four fields, with null-safe checks for the version string and the link; the
        // getClass test means a subclass instance never equals a ClientVersion.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ClientVersion other = (ClientVersion) obj;
        if (currentClientVersion == null) {
            if (other.currentClientVersion != null)
                return false;
        } else if (!currentClientVersion.equals(other.currentClientVersion))
            return false;
        if (downloadLink == null) {
            if (other.downloadLink != null)
                return false;
        } else if (!downloadLink.equals(other.downloadLink))
            return false;
        if (mustUpgrade != other.mustUpgrade)
            return false;
        if (shouldUpgrade != other.shouldUpgrade)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Booleans contribute 1231 or 1237, the same values Boolean.hashCode uses; for the default
        // instance "" gives 0, so the steps are 31, 961, 961*31+1237=31028 and finally
        // 31028*31+1237=963105.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((currentClientVersion == null) ? 0 : currentClientVersion.hashCode());
        result = prime * result + ((downloadLink == null) ? 0 : downloadLink.hashCode());
        result = prime * result + (mustUpgrade ? 1231 : 1237);
        result = prime * result + (shouldUpgrade ? 1231 : 1237);
        return result;
    }

    @Override
    public String toString() {
        // Unlike RestError's, this string form includes every field.
        return "ClientVersion [currentClientVersion=" + currentClientVersion +
                ", shouldUpgrade=" + shouldUpgrade + ", downloadLink=" + downloadLink +
                ", mustUpgrade=" + mustUpgrade + "]";
    }

}
