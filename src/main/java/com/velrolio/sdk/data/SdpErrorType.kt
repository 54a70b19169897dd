package com.velrolio.sdk.data

/** What an SDP error report is about; the session-ending ones log the user out. */
enum class SdpErrorType {
    UserDeleted,
    SessionRevoked,
    NetworkDeviceDeleted,
    DeviceLimitReached,
    DevicePostureDenied,
    GenericChannelError,
    NetworkNotFound,
    GenericSessionError,
}
