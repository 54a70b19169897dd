package com.velrolio.sdk.producers.impl

import app.callback.RequestResponseCallback
import app.di.analysis.Logger
import com.velrolio.sdk.sdp.RequestResponse
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Receives the result of the socket cold start and
 * resumes the waiting coroutine with the [RequestResponse].
 */
class ConnectCallback(private val continuation: CancellableContinuation<RequestResponse>) :
    RequestResponseCallback {
    override fun onResult(response: RequestResponse) {
        Logger.logInfo("SDPManager", "connectSocket cold start result: $response")
        // onResult must run once per continuation, because resuming an already resumed
        // continuation throws IllegalStateException.
        continuation.resume(response)
    }
}
