/*
 * Carries a request's success flag and an optional error; the constructor does not tie the two
 * together.
 */
package com.velrolio.sdk.sdp

import androidx.annotation.Keep
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@Keep
public class RequestResponse(public val error: Throwable?, public val success: Boolean) {
    /**
     * A null error gives false; subclasses of either exception also count.
     */
    public fun isInternetConnectionError(): Boolean {
        return error != null && (error is UnknownHostException || error is SocketTimeoutException)
    }
}
