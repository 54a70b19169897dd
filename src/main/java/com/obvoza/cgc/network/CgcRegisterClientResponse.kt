/*
 * Response that wraps a CgcRegisterClientResponseData payload under a data field.
 */
package com.obvoza.cgc.network

import androidx.annotation.Keep

@Keep
data class CgcRegisterClientResponse(
    val data: CgcRegisterClientResponseData
)
