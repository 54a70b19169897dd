package app.sdp2

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so an empty instance is valid; the serialized key "_id"
 * differs from the property name id.
 */
data class ServiceConnection(
    @SerializedName("_id") val id: String? = null,
    @SerializedName("serviceType") val serviceType: String? = null,
    @SerializedName("clientPublicKey") val clientPublicKey: String? = null,
    @SerializedName("gatewayDNS") val gatewayDNS: String? = null,
    @SerializedName("gatewayPublicKey") val gatewayPublicKey: String? = null,
    @SerializedName("gatewayAllowedIP") val gatewayAllowedIp: String? = null,
    @SerializedName("gatewayEndpoint") val gatewayEndpoint: String? = null,
    @SerializedName("gatewayRegion") val gatewayRegion: GatewayRegion? = null,
    @SerializedName("customDNSSuffix") val customDNSSuffix: String? = null,
    @SerializedName("serviceId") val serviceId: String? = null,
    @SerializedName("deviceId") val deviceId: String? = null,
    @SerializedName("clientAddress") val clientAddress: String? = null,
)
