/*
 * Maps integer reasons for a closed service to entries; the codes run from 1 through 14 with none
 * missing.
 */
package com.velrolio.sdk.sdp

internal enum class ServiceClosedReasonCode(val code: Int) {
    GRACEFUL_SHUTDOWN(1),
    USER_STATE_CHANGED(2),
    USER_DELETED(3),
    NETWORK_DEVICE_DELETED(4),
    SESSION_REVOKED(5),
    CHANNEL_CLOSED_BY_AGENT(6),
    SERVICE_CLOSED_BY_AGENT(7),
    SET_STATE(8),
    SOCKET_CLOSE(9),
    DEVICE_POSTURE_ENFORCED(10),
    DEVICE_POSTURE_ACCESS_BLOCKED(11),
    PEER_ALREADY_EXISTS(12),
    AGENT_VERSION_TOO_LOW(13),
    ZOMBIE_CANDIDATE_RESOURCES_REMOVAL(14);

    companion object {
        /**
         * Takes a nullable code. Null equals no entry's Int code, so fromCode(null) returns null,
         * as does any value outside 1 to 14.
         */
        fun fromCode(code: Int?): ServiceClosedReasonCode? {
            return ServiceClosedReasonCode.entries.find {
                it.code == code
            }
        }
    }
}
