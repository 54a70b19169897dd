/*
 * Response payload holding a single certificate string.
 */
package com.obvoza.utils

import androidx.annotation.Keep

@Keep
data class CertificateSignResponse(
    val certificate: String
)
