/*
 * Gson-mapped token lifetime policy, in seconds, plus an enforced flag; every field has a default,
 * so a missing key keeps it.
 */
package com.velrolio.sdk.sdp.inbound

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CredentialPolicyValue(
    @SerializedName("refreshTokenExpireInSec")
    val refreshTokenExpireInSec: Long = 0L,
    @SerializedName("accessTokenExpireInSec")
    val accessTokenExpireInSec: Long = 0L,
    @SerializedName("enforced")
    val enforced: Boolean = false
): Serializable
