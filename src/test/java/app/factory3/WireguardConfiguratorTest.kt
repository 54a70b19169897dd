package app.factory3

import app.sdp2.Network2
import app.sdp2.SdpConfigPayload
import app.sdp2.SdpServiceUpdatedPayload
import app.sdp2.ServiceConnection
import app.sdp2.VpnLocationsPayload
import app.vpn.service.ProfileRepository
import com.velrolio.sdk.VpnProfile
import keys.KeyPair
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WireguardConfiguratorTest {
    private class Profiles(private val profile: VpnProfile) : ProfileRepository {
        override fun findProfile(key: String) = profile.takeIf { it.mId == key }
        override fun activeProfile() = profile
        override fun allProfiles() = listOf(profile)
        override fun clearProfiles() = Unit
        override fun updateProfiles(locations: VpnLocationsPayload?, config: SdpConfigPayload, favorites: List<Network2>?) = Unit
        override fun deleteProfile(profileId: String) = Unit
        override fun observeProfile(): StateFlow<VpnProfile?> = MutableStateFlow(profile)
    }

    private val opened = SdpServiceUpdatedPayload(
        networkId = "net-1",
        serviceConnection = ServiceConnection(
            clientAddress = "10.8.0.2/32",
            gatewayDNS = "10.8.0.1",
            gatewayPublicKey = "gatewayKey=",
            gatewayEndpoint = "gw.example.test:51820",
            gatewayAllowedIp = "10.0.0.0/8, 172.16.0.0/12",
        ),
    )

    private fun configFor(profile: VpnProfile): WgConfig {
        val keyPair = KeyPair()
        return WireguardConfigurator(Profiles(profile)).run {
            setConnectionData(opened, keyPair)
            createWgConfig()
        }.also { assertTrue(it.quickConfig.contains("PrivateKey = ${keyPair.privateKey.toBase64()}")) }
    }

    @Test
    fun aFullTunnelRoutesEverythingThroughTheGateway() {
        val config = configFor(VpnProfile().apply { mId = "net-1" }).quickConfig

        assertTrue(config, config.contains("Address = 10.8.0.2/32"))
        assertTrue(config, config.contains("DNS = 10.8.0.1"))
        assertTrue(config, config.contains("MTU = 1280"))
        assertTrue(config, config.contains("AllowedIPs = 0.0.0.0/0, 0:0:0:0:0:0:0:0/0"))
        assertTrue(config, config.contains("Endpoint = gw.example.test:51820"))
        assertTrue(config, config.contains("PublicKey = gatewayKey="))
    }

    @Test
    fun aSplitTunnelRoutesTheProfilesAndGatewaysNetworksAndKeepsItsDomains() {
        val profile = VpnProfile().apply {
            mId = "net-1"
            isSplitTunnel = true
            splitTunnelingCidrList = listOf("192.168.5.0/24")
            splitTunnelingFqdns = listOf(" intranet.example.test ")
        }
        val config = configFor(profile)

        assertTrue(config.quickConfig, config.quickConfig.contains("AllowedIPs = 10.0.0.0/8, 172.16.0.0/12, 192.168.5.0/24"))
        assertEquals(listOf("intranet.example.test"), config.fqdns)
    }
}
