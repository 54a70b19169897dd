/*
 * Response wrapping a CgcSignCertificateResponseData payload in a data field.
 */
package com.obvoza.cgc.network

import androidx.annotation.Keep

@Keep
data class CgcSignCertificateResponse(
    val data: CgcSignCertificateResponseData
)
