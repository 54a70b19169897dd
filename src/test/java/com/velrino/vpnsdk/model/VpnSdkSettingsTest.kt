package com.velrino.vpnsdk.model

import org.junit.Assert.assertSame
import org.junit.Test

class VpnSdkSettingsTest {
    private fun tunnel(type: TunnelType): TunnelSettings {
        val none = NetworkRoutes(emptyList(), emptyList())
        return TunnelSettings(type, none, none, null, null, DnsParams(emptyList(), emptyList()), 1400, "wifi", false)
    }

    @Test
    fun aNemoTunnelAddedAloneLeavesTheUrlrTunnelWhenItIsRemoved() {
        val urlr = tunnel(TunnelType.URLR)
        val nemo = tunnel(TunnelType.NEMO)
        val settings = VpnSdkSettings(urlr)
        settings.addTunnel(nemo, false)
        assertSame(urlr, settings.removeTunnel(nemo))
    }
}
