/*
 * Payload of four strings: clientId, clientJwt, tenantId and email.
 */
package com.obvoza.cgc.network

import androidx.annotation.Keep

@Keep
data class CgcRegisterClientResponseData(
    val clientId: String,
    val clientJwt: String,
    val tenantId: String,
    val email: String
)
