package com.obvoza.xdr.events

import androidx.annotation.Keep
import hm.c_2

/**
 * Unlike CarrierInfo, fields here are public. Each defaults to null, so an empty instance is
 * valid.
 */
@Keep
data class MDMInfo(
    @c_2("management_type") val managementType: String? = null,
    @c_2("profile_count") val profileCount: Int? = null,
    @c_2("dpc_app") val dpcApp: String? = null,
    @c_2("sbm_instances") val sbmInstances: Int? = null,
    @c_2("market_referrer") val marketReferrer: String? = null,
    @c_2("app_config") val appConfig: String? = null,
    @c_2("registration_token") val registrationToken: String? = null,
)
