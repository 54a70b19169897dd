package app.callback

import com.velrolio.sdk.sdp.RequestResponse

/**
 * Callback interface for receiving RequestResponse results
 */
interface RequestResponseCallback {
    fun onResult(result: RequestResponse)
}
