package com.velrolio.sdk.sdp.inbound

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field defaults to null, so an absent setting stays null rather than false. The SerializedName names
 * are wire keys; credentialPolicy reads "credentialPolicyNative".
 */
public data class AllPlatformsSettings(
    @SerializedName("automaticWiFiSecurity")
    public val automaticWiFiSecurity: BooleanSetting? = null,
    @SerializedName("vpnAlwaysOn")
    public val vpnAlwaysOn: BooleanSetting? = null,
    @SerializedName("credentialPolicyNative")
    public val credentialPolicy: CredentialPolicySetting? = null,
    @SerializedName("disableSignOut")
    public val disableSignOut: BooleanSetting? = null,
    @SerializedName("autoLogout")
    public val autoLogout: IntegerSettings? = null,
    @SerializedName("notifyConnectDisconnect")
    public val notifyConnectDisconnect: BooleanSetting? = null,
    @SerializedName("publicVpnNetworks")
    public val publicVpnNetworks: BooleanSetting? = null,
    @SerializedName("killSwitch")
    public val killSwitch: BooleanSetting? = null,
    @SerializedName("connectOnLaunch")
    public val connectOnLaunch: BooleanSetting? = null,

    @SerializedName("forcedUpdate")
    public val forcedUpdate: BooleanSetting? = null,
) : Serializable
