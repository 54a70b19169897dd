/*
 * Holds one network entry that Gson fills from JSON, with each property bound to its key by
 * @SerializedName.
 */
package app.sdp2

import com.google.gson.annotations.SerializedName

/**
 * Every key matches its property name except ovpnconfig, which fills ovpnConfig; dns, attributes,
 * icon and objectId are typed non-null.
 */
data class Network2(
    @SerializedName("dns")
    val dns: String,
    @SerializedName("attributes")
    val attributes: Attributes,
    @SerializedName("accessType")
    val accessType: String?,
    @SerializedName("icon")
    val icon: Icon,
    @SerializedName("name")
    val name: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("objectId")
    val objectId: String,
    @SerializedName("ovpnconfig")
    val ovpnConfig: String?,
    @SerializedName("alternateDns")
    val alternateDns: String?
) {
    /**
     * Labels the output Network and lists all nine properties.
     */
    override fun toString(): String =
        "Network(dns=" + dns + ", attributes=" + attributes + ", accessType=" + accessType + ", icon=" + icon +
            ", name=" + name + ", id=" + id + ", objectId=" + objectId + ", ovpnConfig=" + ovpnConfig +
            ", alternateDns=" + alternateDns + ")"
}
