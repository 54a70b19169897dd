/*
 * Describes a device's management state for Gson serialization under snake_case keys; fields are
 * public, nullable and default to null, so a partly known state can be built with named arguments.
 */
package com.obvoza.xdr.events

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MDMInfo(
    @SerializedName("management_type") val managementType: String? = null,
    @SerializedName("profile_count") val profileCount: Int? = null,
    @SerializedName("dpc_app") val dpcApp: String? = null,
    @SerializedName("sbm_instances") val sbmInstances: Int? = null,
    @SerializedName("market_referrer") val marketReferrer: String? = null,
    @SerializedName("app_config") val appConfig: String? = null,
    @SerializedName("registration_token") val registrationToken: String? = null,
)
