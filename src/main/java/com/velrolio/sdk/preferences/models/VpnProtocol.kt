/*
 * Pairs each VPN protocol with a numeric id and an analytics label, and converts it to Proto or
 * back from a label.
 */
package com.velrolio.sdk.preferences.models

import com.velrolio.sdk.Proto

enum class VpnProtocol(val id: Int, val analyticsName: String) {

    AUTOMATIC(0, "automatic"),
    WIREGUARD(3, "wireguard");

    fun toProto(): Proto {
        return when (this) {
            WIREGUARD -> Proto.WIREGUARD
            else -> Proto.WIREGUARD
        }
    }

    companion object {
        const val STRING_WIREGUARD = "wireguard"
        /**
         * Any name, including null, resolves to WIREGUARD.
         */
        fun fromAnalyticsName(name: String?): VpnProtocol {
            return when (name) {
                STRING_WIREGUARD -> WIREGUARD
                else -> WIREGUARD
            }
        }
    }
}
