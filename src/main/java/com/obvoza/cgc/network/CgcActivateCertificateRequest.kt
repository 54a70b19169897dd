/*
 * Single-field request body carrying a clientId, kept intact through code shrinking.
 */
package com.obvoza.cgc.network

import androidx.annotation.Keep

@Keep
data class CgcActivateCertificateRequest(
    val clientId: String
)
