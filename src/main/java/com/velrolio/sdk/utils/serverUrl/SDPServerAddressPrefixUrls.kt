/*
 * Pairs each constant with its lowercase prefix string, exposed as sdpPrefixUrl.
 */
package com.velrolio.sdk.utils.serverUrl

enum class SDPServerAddressPrefixUrls(
    val sdpPrefixUrl: String
) {
    SDP(sdpPrefixUrl = "sdp"),
    SDPT(sdpPrefixUrl = "sdpt");

    companion object
}
