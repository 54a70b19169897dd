/*
 * Maps integer reasons for a closed channel to enum entries; fromCode scans the entries in order
 * and returns the first match, or null.
 */
package com.velrolio.sdk.sdp

internal enum class ChannelClosedReasonCode(val code: Int) {
    GRACEFUL_SHUTDOWN(1),
    USER_DELETED(3),
    NETWORK_DEVICE_DELETED(4),
    SESSION_REVOKED(5),
    CHANNEL_CLOSED_BY_AGENT(6),
    REASSIGN_USER_TO_DEVICE(7),
    SOCKET_CLOSE(9),
    DEVICE_POSTURE_ENFORCED(10),
    DEVICE_POSTURE_ACCESS_BLOCKED(11),
    AGENT_VERSION_TOO_LOW(13),
    ZOMBIE_CANDIDATE_RESOURCES_REMOVAL(14);

    companion object {
        fun fromCode(code: Int): ChannelClosedReasonCode? {
            // The codes skip 2, 8 and 12, so fromCode(8) returns null.
            return ChannelClosedReasonCode.entries.find {
                it.code == code
            }
        }
    }
}
