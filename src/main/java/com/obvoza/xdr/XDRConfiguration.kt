/*
 * Holds the XDR settings, with each property bound to its snake_case JSON key through Gson's
 * SerializedName.
 */
package com.obvoza.xdr

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class, which the JSON key mapping
 * relies on.
 */
@Keep
internal data class XDRConfiguration(
    @SerializedName("xdr_enabled") val xdrEnabled: Boolean,
    @SerializedName("mobileevents_client_id") val clientId: String,
    @SerializedName("mobileevents_access_key") val accessKey: String,
    @SerializedName("datatube_region") val datatubeRegion: String,
    @SerializedName("datatube_app_id") val datatubeAppId: String,
    @SerializedName("cloudinfra_host") val cloudInfraHost: String,
    @SerializedName("datatube_host") val dataTubeHost: String
)
