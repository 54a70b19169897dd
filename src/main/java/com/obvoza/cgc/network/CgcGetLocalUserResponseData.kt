/*
 * Payload for CgcGetLocalUserResponse whose single field is a token string.
 */
package com.obvoza.cgc.network

import androidx.annotation.Keep

@Keep
data class CgcGetLocalUserResponseData(
    val token: String
)
