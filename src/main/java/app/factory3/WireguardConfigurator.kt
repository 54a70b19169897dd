/*
 * Turns the gateway connection payload, an optional key pair and the VPN profile found by the
 * payload's network id into a WireGuard config in wg-quick text, along with the split-tunnelling
 * domain names. setConnectionData has to run first: it stores the payload and key pair and adds
 * the client address, gateway DNS and profile domain names to instance state. createWgConfig then
 * builds the interface and one peer from that state and renders the text. The address, DNS and
 * allowed-IP sets are kept between calls, so only reset clears them before the next connection.
 */
package app.factory3

import app.di.analysis.Logger
import app.sdp2.SdpServiceUpdatedPayload
import app.vpn.service.ProfileRepository
import com.velrolio.sdk.wireguard.config.Config
import com.velrolio.sdk.wireguard.config.Interface
import com.velrolio.sdk.wireguard.config.Peer
import ru.InetNetwork
import keys.KeyPair
import java.net.InetAddress
import java.util.Optional

class WireguardConfigurator(private val vpnProfilesRepository: ProfileRepository) {
    companion object {
        private fun trimString(str: String) = str.trim()

        /**
         * Trims a CIDR string from the profile before parsing it, so surrounding spaces never
         * reach the parser.
         */
        private fun parseKey(cidr: String) = InetNetwork.parse(trimString(cidr))
    }

    private val addresses = mutableSetOf<InetNetwork>()
    private val dnsServers = mutableSetOf<InetAddress>()
    /**
     * Holds the gateway allowed IPs added in createWgConfig plus the profile CIDRs added in
     * buildPeer; the peer uses it only when the profile is split tunnel.
     */
    private val allowedIps = mutableSetOf<InetNetwork>()

    private var wgConfigBuilder: Config.Builder = Config.Builder()
    private var connectionData: SdpServiceUpdatedPayload? = null
    private var keyPair: KeyPair? = null
    private var fqdns: MutableSet<String> = mutableSetOf()
    private var mtu: Optional<Int>? = null

    /**
     * Builds the interface section from the collected addresses and DNS servers; no key pair is
     * set when keyPair is null. With mtu null the MTU is 1280, and a present value passes through
     * unchanged on either branch: 1400 passes the >1380 check, while 1300 falls to the second get
     * and is also used as is.
     */
    private fun buildConfig(): Interface =
        Interface.Builder()
            .addAddresses(addresses)
            .addDnsServers(dnsServers)
            .apply { this@WireguardConfigurator.keyPair?.let { setKeyPair(it) } }
            .setListenPort(8000)
            .setMtu(
                mtu?.get()?.takeIf { it > 1380 } ?: mtu?.get() ?: 1280,
            )
            .build()

    private fun buildPeer(): Peer {
        Logger.logInfo("WireguardConfigurator", "Creating peer...")
        // The profile lookup needs a networkId, so with no payload or no matching profile the peer
        // takes the full-tunnel branch.
        val profile = connectionData?.networkId?.let { vpnProfilesRepository.findProfile(it) }
        return Peer.Builder()
            .setPublicKey(connectionData?.serviceConnection?.gatewayPublicKey ?: "")
            .apply {
                // For split tunnel, the peer routes only the profile CIDRs plus the gateway
                // allowed IPs gathered earlier. Otherwise it routes all IPv4 and IPv6 traffic, and
                // the gateway allowed IPs go unused.
                if (profile?.isSplitTunnel == true) {
                    val cidrs =
                        profile.splitTunnelingCidrList.orEmpty() +
                            profile.splitTunnelingCidrSharedObjects.orEmpty()

                    allowedIps.addAll(
                        cidrs.asSequence().map(::parseKey).toSet(),
                    )
                    addAllowedIps(allowedIps)
                } else {
                    for (ip in listOf("0.0.0.0/0", "::/0")) {
                        addAllowedIp(InetNetwork.parse(ip))
                    }
                }
            }
            .setEndpoint(
                connectionData?.serviceConnection?.gatewayEndpoint ?: "",
            ).setPersistentKeepalive(10).build()
    }

    fun reset() {
        wgConfigBuilder = Config.Builder()
        addresses.clear()
        dnsServers.clear()
        allowedIps.clear()
        fqdns.clear()
        mtu = null
        connectionData = null
        keyPair = null
    }

    fun hasConnectionData() = connectionData != null

    fun setConnectionData(
        data: SdpServiceUpdatedPayload,
        keyPair: KeyPair?,
    ) {
        this.connectionData = data
        this.keyPair = keyPair
        addresses.add(
            InetNetwork.parse(
                data.serviceConnection?.clientAddress ?: "",
            ),
        )
        // gatewayDNS is parsed as a network, and only its address part is kept as the DNS server.
        dnsServers.add(
            InetNetwork.parse(
                connectionData?.serviceConnection?.gatewayDNS ?: "",
            ).address,
        )
        // Domain names from the profile list and its shared objects are trimmed and merged into a
        // set, so duplicates collapse. A missing profile gives an empty set, which replaces any
        // earlier names.
        val profile = connectionData?.networkId?.let { vpnProfilesRepository.findProfile(it) }
        fqdns =
            (
                profile?.splitTunnelingFqdns.orEmpty() +
                    profile?.splitTunnelingFqdnSharedObjects.orEmpty()
            )
                .asSequence()
                .map { trimString(it) }
                .toMutableSet()
    }

    /**
     * Builds the WireGuard config from the current connection data.
     * Errors are logged and the config built so far is returned.
     */
    fun createWgConfig(): WgConfig {
        // Any exception is logged and swallowed, so the caller still gets text built from whatever
        // reached the builder before the failure.
        try {
            Logger.logInfo("WireguardConfigurator", "Starting configuration process...")
            val data = connectionData
            if (data != null) {
                data.serviceConnection?.let {
                    val interfaceConfig = buildConfig()
                    // gatewayAllowedIp is a comma-separated list. Its entries are collected before
                    // buildPeer runs, and that order is what lets the split-tunnel branch include
                    // them.
                    it.gatewayAllowedIp?.let { ipAllowed ->
                        ipAllowed.split(",").forEach { single ->
                            allowedIps.add(InetNetwork.parse(single.trim()))
                        }
                    }
                    wgConfigBuilder.setInterface(interfaceConfig)
                }
                wgConfigBuilder.addPeer(buildPeer())
            }
        } catch (e: Exception) {
            Logger.logInfo("WireguardConfigurator", "Error during configuration of wireguard protocol: $e")
        }
        // fqdns is copied into a new list, so the result does not share the configurator's set.
        return WgConfig(quickConfig = wgConfigBuilder.build().toWgQuickString(), fqdns = ArrayList(fqdns))
    }
}
