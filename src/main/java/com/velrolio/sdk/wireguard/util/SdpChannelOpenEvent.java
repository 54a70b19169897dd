/*
 * Serializable request payload carrying an access token together with app and OS version strings.
 * The constructor prefixes both versions with "and_" and sets the sub-OS field only for
 * Chromebooks; the keepalive flag is always true. Gson writes the token under the JSON name
 * "tcpToken".
 */
package com.velrolio.sdk.wireguard.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SdpChannelOpenEvent implements Serializable {
    final private boolean useApplicationKeepalive;

    @SerializedName("tcpToken")
    private String accessToken;
    private String appVersion;
    private String osVersion;
    private String subOsVersion;

    public SdpChannelOpenEvent(String token, String version, String osVersion, boolean isChromebook) {
        useApplicationKeepalive = true;
        this.accessToken = token;
        // For example, version "2.1" is stored as "and_2.1".
        this.appVersion = "and_" + version;
        this.osVersion = "and_" + osVersion;
        // On other devices subOsVersion stays null, and no getter or setter exposes it.
        if (isChromebook) {
            subOsVersion = "chromebook";
        }
    }

    public boolean isUseApplicationKeepalive() {
        return useApplicationKeepalive;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAccessToken(String token) {
        this.accessToken = token;
    }

    /**
     * The setters store values exactly as given, without adding the "and_" prefix that the
     * constructor applies.
     */
    public void setOsVersion(String version) {
        this.osVersion = version;
    }

    public void setAppVersion(String version) {
        this.appVersion = version;
    }
}
