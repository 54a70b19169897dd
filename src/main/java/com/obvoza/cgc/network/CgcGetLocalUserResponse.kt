/*
 * Response pairing a success flag with a CgcGetLocalUserResponseData payload.
 */
package com.obvoza.cgc.network

import androidx.annotation.Keep

@Keep
data class CgcGetLocalUserResponse(
    val success: Boolean,
    val data: CgcGetLocalUserResponseData
)
