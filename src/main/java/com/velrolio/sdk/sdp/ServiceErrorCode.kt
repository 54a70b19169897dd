/*
 * Maps integer service error codes to entries; the codes sit in two blocks, 0x30000 to 0x30008 and
 * 0x60000 to 0x60001.
 */
package com.velrolio.sdk.sdp

internal enum class ServiceErrorCode(val code: Int) {
    ERR_SERVICE_NOT_FOUND(0x30000),
    ERR_NETWORK_NOT_FOUND(0x30001),
    ERR_GATEWAY_NOT_READY(0x30002),
    ERR_BAD_REQUEST(0x30003),
    ERR_CONNECTION_ALREADY_OPEN(0x30004),
    ERR_NETWORK_NO_PERMISSION(0x30005),
    ERR_PUBLIC_NETWORK_NO_PERMISSION(0x30006),
    ERR_NO_ADDON(0x30007),
    ERR_EXPIRED_ADDON(0x30008),
    ERR_BAD_REQUEST_GATEWAY(0x60000),
    ERR_REQUEST_DROPPED(0x60001);

    companion object {
        /**
         * Returns null for anything else, for example 0x30009.
         */
        fun fromCode(code: Int): ServiceErrorCode? {
            return ServiceErrorCode.entries.find {
                it.code == code
            }
        }
    }
}
