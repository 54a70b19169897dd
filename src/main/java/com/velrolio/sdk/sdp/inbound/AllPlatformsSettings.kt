package com.velrolio.sdk.sdp.inbound

import hm.c_2
import java.io.Serializable

/**
 * Every field defaults to null, so an absent setting stays null rather than false. The c_2 names
 * are wire keys; credentialPolicy reads "credentialPolicyNative".
 */
public data class AllPlatformsSettings(
    @c_2("automaticWiFiSecurity")
    public val automaticWiFiSecurity: BooleanSetting? = null,
    @c_2("vpnAlwaysOn")
    public val vpnAlwaysOn: BooleanSetting? = null,
    @c_2("credentialPolicyNative")
    public val credentialPolicy: CredentialPolicySetting? = null,
    @c_2("disableSignOut")
    public val disableSignOut: BooleanSetting? = null,
    @c_2("autoLogout")
    public val autoLogout: IntegerSettings? = null,
    @c_2("notifyConnectDisconnect")
    public val notifyConnectDisconnect: BooleanSetting? = null,
    @c_2("publicVpnNetworks")
    public val publicVpnNetworks: BooleanSetting? = null,
    @c_2("killSwitch")
    public val killSwitch: BooleanSetting? = null,
    @c_2("connectOnLaunch")
    public val connectOnLaunch: BooleanSetting? = null,

    @c_2("forcedUpdate")
    public val forcedUpdate: BooleanSetting? = null,
) : Serializable
