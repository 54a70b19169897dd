package com.velrolio.sdk.sdp.inbound

import hm.c_2
import java.io.Serializable

/**
 * Fields left out of the constructor default to zero seconds and not enforced.
 */
data class CredentialPolicyValue(
    @c_2("refreshTokenExpireInSec")
    val refreshTokenExpireInSec: Long = 0L,
    @c_2("accessTokenExpireInSec")
    val accessTokenExpireInSec: Long = 0L,
    @c_2("enforced")
    val enforced: Boolean = false
): Serializable
