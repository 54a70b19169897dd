package com.velrolio.sdk.producers.impl

import app.sdp2.Attributes
import app.sdp2.Icon
import app.sdp2.Network2
import app.sdp2.SplitTunneling
import app.sdp2.SplitTunnelingAttributes
import com.velrolio.sdk.VpnProfile
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SDPManagerTest {
    private fun pushed(split: Boolean, cidrs: List<String>, dns: String = "10.0.0.53") = Network2(
        dns = dns,
        attributes = Attributes(splitTunneling = SplitTunneling(SplitTunnelingAttributes(null, null, cidrs, null, null, false), split)),
        accessType = null, icon = Icon(), name = "Office", id = "net-1", objectId = "o-1", ovpnConfig = null, alternateDns = null,
    )

    private val connected = VpnProfile().apply {
        mPrimaryDns = "10.0.0.53"
        splitTunnelingCidrList = listOf("10.1.0.0/16")
    }

    @Test
    fun theTunnelIsRebuiltOnlyWhenSplitTunnellingOrTheDnsOfTheConnectedNetworkChanges() {
        assertFalse(SDPManager.needsProfileUpdate(connected, pushed(split = false, cidrs = listOf("10.2.0.0/16"))))
        assertTrue(SDPManager.needsProfileUpdate(connected, pushed(split = true, cidrs = listOf("10.1.0.0/16"))))
        connected.isSplitTunnel = true
        assertFalse(SDPManager.needsProfileUpdate(connected, pushed(split = true, cidrs = listOf("10.1.0.0/16"))))
        assertTrue(SDPManager.needsProfileUpdate(connected, pushed(split = true, cidrs = listOf("10.2.0.0/16"))))
        assertTrue(SDPManager.needsProfileUpdate(connected, pushed(split = true, cidrs = listOf("10.1.0.0/16"), dns = "10.0.0.54")))
    }
}
