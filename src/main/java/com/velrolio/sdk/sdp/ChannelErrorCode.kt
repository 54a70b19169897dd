/*
 * Maps integer channel error codes to enum entries; every listed code lies between 0x10000 and
 * 0x1FFFF.
 */
package com.velrolio.sdk.sdp

internal enum class ChannelErrorCode(val code: Int) {
    ERR_CLIENT_IP_NOT_RECOGNIZED(0x10000),
    ERR_CERT_REVOKED(0x10001),
    ERR_DEVICE_NOT_FOUND(0x10002),
    ERR_UNAUTHORIZED(0x10004),
    ERR_GATEWAY_NOT_FOUND(0x10005),
    ERR_NOT_IMPLEMENTED(0x10006),
    ERR_NO_ADDON(0x10007),
    ERR_NO_PAYLOAD(0x10008),
    ERR_EXPIRED_ADDON(0x10009),
    ERR_DEVICE_POSTURE_ENFORCED(0x1000A),
    ERR_DEVICE_POSTURE_ACCESS_BLOCKED(0x1000B),
    ERR_AGENT_VERSION_TOO_LOW(0x1000D),
    ERR_SERVER_ERROR(0x1FFFF);

    companion object {
        /**
         * Linear search over the entries. Values that are not listed, such as 0x10003 or 0x1000C,
         * return null, so callers must handle null.
         */
        fun fromCode(code: Int): ChannelErrorCode? {
            return ChannelErrorCode.entries.find {
                it.code == code
            }
        }
    }
}
