package com.obvoza.cgc.network

import json.JsonName

import androidx.annotation.Keep

/**
 * Kept from shrinking so that unannotated fields still map to JSON keys by their property names.
 */
@Keep
data class CgcSignCertificateResponseData(
    val url: String,
    @JsonName("remote_port")
    val remotePort: Int,
    val ca: String,
    val cert: String,
    @JsonName("tls_auth")
    val tlsAuth: String,
)
