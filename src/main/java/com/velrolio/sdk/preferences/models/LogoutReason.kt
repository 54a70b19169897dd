package com.velrolio.sdk.preferences.models

/**
 * Enumeration of [LogoutReason]s.
 *
 * These are used to store specific reasons for why a logout
 * during SDP connection has happened.
 */

enum class LogoutReason(val id: Int) {
    NONE(0),
    ACCESS_TOKEN_EXPIRED(1),
    USER_UNAUTHORIZED(2),
    SDP_USER_DELETED(3),
    SDP_NETWORK_DEVICE_DELETED(4),
    SDP_SESSION_REVOKED(5),
    SDP_CHANNEL_ERROR(6),
    SDP_DEVICE_LIMIT_REACHED(7),
    SDP_DEVICE_POSTURE_DENIED(8),
    DISABLED_BY_HM(9),
    REFRESH_TOKEN_FAILED(10),
    CERTIFICATES_MISSING(11),
    CERTIFICATES_INVALID(12),
    EXPLICIT_LOGOUT(13),
    AUTO_LOGOUT(14);

    companion object {
        /**
         * Lookup is by id, so each id must stay unique; if two constants shared one, associateBy
         * would keep only the last.
         */
        private val map = values().associateBy { it.id }

        // Unknown ids fall back to NONE
        fun fromId(value: Int): LogoutReason {
            return map[value] ?: NONE
        }
    }

}
