package app.sdp

import com.velrolio.sdk.data.SdpErrorType

/** An error the SDP server reported, with its text and code (null when the server gave none). */
data class SdpErrorEvent(
    val sdpErrorType: SdpErrorType,
    val description: String,
    val errorCode: Int?,
)
