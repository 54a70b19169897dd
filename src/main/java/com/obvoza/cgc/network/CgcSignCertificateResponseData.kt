/*
 * Holds the server url, remote_port, ca, cert and tls_auth values; @SerializedName maps the
 * snake_case JSON names for Gson.
 */
package com.obvoza.cgc.network

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class CgcSignCertificateResponseData(
    val url: String,
    @SerializedName("remote_port")
    val remotePort: Int,
    val ca: String,
    val cert: String,
    @SerializedName("tls_auth")
    val tlsAuth: String,
)
