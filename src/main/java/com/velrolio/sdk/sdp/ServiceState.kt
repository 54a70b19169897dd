/*
 * Maps service states 0, 1 and 2 to entries; fromCode returns null for other values.
 */
package com.velrolio.sdk.sdp

internal enum class ServiceState(val code: Int) {
    CLOSED(0),
    OPENED(1),
    UPDATED(2);

    companion object {
        fun fromCode(code: Int): ServiceState? {
            return ServiceState.entries.find {
                it.code == code
            }
        }
    }
}
