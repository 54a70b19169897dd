/*
 * Request payload pairing a CSR string with an optional hash.
 */
package com.obvoza.utils

import androidx.annotation.Keep

@Keep
data class CertificateSignRequest(
    val csr: String,
    val hash: String?
)
