package com.obvoza.cgc.network

import androidx.annotation.Keep

import compliance.ComplianceStatus

/**
 * CGC update connection status request.
 *
 * @param clientIp updated client IP.
 * @param connectionStatus new connection status.
 * @param complianceStatus the compliance status to set in CGC, defaults to
 * [ComplianceStatus.COMPLIANT].
 */
@Keep
data class CgcUpdateConnectionStatusRequest(
    val clientIp: String,
    val connectionStatus: String,
    val complianceStatus: String = ComplianceStatus.COMPLIANT.value,
) {
    /**
     * Client version sent with the request.
     */
    val version: String = "4.3.0.9194-wei"
}
