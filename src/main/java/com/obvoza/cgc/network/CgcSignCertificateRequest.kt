/*
 * Request body pairing a clientId with a cert string.
 */
package com.obvoza.cgc.network

import androidx.annotation.Keep

@Keep
data class CgcSignCertificateRequest(
    val clientId: String,
    val cert: String
)
