package app.sdp2

import hm.c_2

/**
 * Every field is nullable and defaults to null, so an empty instance is valid; the c_2 key "_id"
 * differs from the property name id.
 */
data class ServiceConnection(
    @c_2("_id") val id: String? = null,
    @c_2("serviceType") val serviceType: String? = null,
    @c_2("clientPublicKey") val clientPublicKey: String? = null,
    @c_2("gatewayDNS") val gatewayDNS: String? = null,
    @c_2("gatewayPublicKey") val gatewayPublicKey: String? = null,
    @c_2("gatewayAllowedIP") val gatewayAllowedIp: String? = null,
    @c_2("gatewayEndpoint") val gatewayEndpoint: String? = null,
    @c_2("gatewayRegion") val gatewayRegion: GatewayRegion? = null,
    @c_2("customDNSSuffix") val customDNSSuffix: String? = null,
    @c_2("serviceId") val serviceId: String? = null,
    @c_2("deviceId") val deviceId: String? = null,
    @c_2("clientAddress") val clientAddress: String? = null,
)
