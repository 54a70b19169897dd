/*
 * Holds configuration read from JSON: an OpenVPN template, the only property without a default,
 * plus optional links, DNS resolvers, server suffixes, a minimum version string, a check interval
 * and feature flags.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

data class SdpConfigPayload(
    @SerializedName("sessionExpirationPeriodicCheckInterval") val sessionExpirationPeriodicCheckInterval: Int? = null,
    @SerializedName("openvpn_template") val openvpnTemplate: String,
    @SerializedName("trueAlwaysOnConfirmationPresharedKey") val confirmationPresharedKey: String? = null,
    @SerializedName("link_forgot_workspace") val linkForgotWorkspace: String? = null,
    @SerializedName("ikev2_vpn_server_suffix") val ikev2VpnServerSuffix: String? = null,
    @SerializedName("dns_resolver_secondary") val dnsResolverSecondary: String? = null,
    @SerializedName("vpn_servers_domain_suffix") val vpnServersDomainSuffix: String? = null,
    @SerializedName("enforced_minimum_version") val enforcedMinimumVersion: String? = null,
    @SerializedName("dns_resolver") val dnsResolver: String? = null,
    @SerializedName("link_public_ip_info") val linkPublicIpInfo: String? = null,
    @SerializedName("link_speed_test") val linkSpeedTest: String? = null,
    @SerializedName("domain_names") val domainNames: String? = null,
    @SerializedName("link_live_chat") val linkLiveChat: String? = null,
    @SerializedName("link_kb") val linkKb: String? = null,
    @SerializedName("openvpn_template_tcp") val openvpnTemplateTcp: String? = null,
    @SerializedName("link_pricing_page") val linkPricingPage: String? = null,
    @SerializedName("feature_flags") val featureFlags: List<Any>? = null,
)
