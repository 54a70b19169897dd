package com.velrolio.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A network the app can connect to, built from a VPN location and kept as a serialized
 * "&lt;uuid&gt;.vp" file: its names and ids, the flags that sort it into the lists, its DNS
 * servers and its split-tunnel settings.
 */
public class VpnProfile implements Serializable {
    private static final long serialVersionUID = 1L;

    public String uuid;
    public String mId;
    public String mName;
    public String mIkev2ServerName;
    public String mUsername;
    public String mPassword;
    public String mPrimaryDns;
    public String mAlternateDns;
    public String mFlagImageUrl;
    public String mMapImageUrl;

    public boolean isFavorite;
    public boolean isPrivate;
    public boolean isPublic;
    public boolean isMostRecommended;
    public boolean isNearest;
    public boolean isAutomatic;
    public boolean isSplitTunnel;
    public boolean isDnsFiltering;
    public boolean isCustomDns;

    public List<String> splitTunnelingCidrList = new ArrayList<>();
    public List<String> splitTunnelingCidrSharedObjects = new ArrayList<>();
    public List<String> splitTunnelingFqdns = new ArrayList<>();
    public List<String> splitTunnelingFqdnSharedObjects = new ArrayList<>();

    public String getName() {
        return mName;
    }

    /**
     * Deserializing skips field initializers, so a file written before the split-tunnel lists
     * existed reads them back as null: they become empty.
     */
    public void upgradeProfile() {
        if (splitTunnelingCidrList == null) splitTunnelingCidrList = new ArrayList<>();
        if (splitTunnelingCidrSharedObjects == null) splitTunnelingCidrSharedObjects = new ArrayList<>();
        if (splitTunnelingFqdns == null) splitTunnelingFqdns = new ArrayList<>();
        if (splitTunnelingFqdnSharedObjects == null) splitTunnelingFqdnSharedObjects = new ArrayList<>();
    }
}
