/*
 * Maps channel states 0, 1 and 2 to entries; fromCode returns null for any other value.
 */
package com.velrolio.sdk.sdp

internal enum class ChannelState(val code: Int) {
    CLOSED(0),
    OPENED(1),
    UPDATED(2);

    companion object {
        fun fromCode(code: Int): ChannelState? {
            return ChannelState.entries.find {
                it.code == code
            }
        }
    }
}
