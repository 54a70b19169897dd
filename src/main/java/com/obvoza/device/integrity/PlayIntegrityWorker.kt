/*
 * Requests a Play Integrity standard token, forwards it to the gateway, and records the gateway's
 * reply as an analytics item. executeWork only starts the chain. First the standard manager
 * prepares a token provider; on success the provider is stored and a token is requested. The token
 * callback then posts the token on an IO coroutine and saves any non-empty response. Because every
 * step runs in Task listeners or a detached coroutine, executeWork returns success before any of
 * them finishes. Failures are only logged and never become a retry.
 */
package com.obvoza.device.integrity

import android.content.Context
import androidx.annotation.Keep
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityManager
import com.google.gson.Gson
import com.obvoza.common.utils.analytics.SBMAnalyticsItem
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder
import com.obvoza.components.work.BaseSbmWorker
import gateway.GatewayUrls
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.mtp.HttpRequest
import app.mtp.RequestExecutor

class PlayIntegrityWorker(context: Context, params: WorkerParameters) :
    BaseSbmWorker(context, params) {
    @Inject lateinit var gwApiHandler: RequestExecutor
    @Inject lateinit var gwEndpoints: GatewayUrls
    @Inject lateinit var sbmAnalytics: SBMAnalyticsRecorder

    /**
     * Assigned in the prepare success listener; prepareIntegrityToken reads it, so it must not run
     * before that assignment.
     */
    private lateinit var integrityTokenProvider: StandardIntegrityManager.StandardIntegrityTokenProvider

    init {
        buildWorkerComponent().injectPlayIntegrityWorker(this)
    }

    override fun executeWork(inputData: Data): Result {

        val integrityManager = IntegrityManagerFactory.createStandard(applicationContext)
        // A token can be requested only after this prepare step succeeds and yields a provider.
        integrityManager
            .prepareIntegrityToken(
                StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                    // Google Cloud project number
                    .setCloudProjectNumber(13989898394L)
                    .build(),
            )
            .addOnSuccessListener { provider ->
                integrityTokenProvider = provider
                // Runs only after the provider has been stored on the line above, so the lateinit
                // field is initialized.
                prepareIntegrityToken()
            }
            .addOnFailureListener {
                logError(LogCategory.APP_INTEGRITY, "Failed to execute prepareIntegrityToken: ", it)
            }

        // Returned at once, so the Task listeners and the coroutine may still run after the worker
        // has finished.
        return Result.success()
    }

    @Keep data class TokenRequest(val token: String)

    private fun onSuccessIntegrityToken(integrityTokenResponse: StandardIntegrityManager.StandardIntegrityToken) {
        /**
         * This scope is created on the spot and not tied to the worker, so the upload is not
         * cancelled when the worker ends.
         */
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val decodedIntegrityToken = postIntegrityToken(integrityTokenResponse.token())
                // An empty gateway reply is only logged at debug level, and no analytics item is
                // saved.
                if (decodedIntegrityToken.isNotEmpty()) {
                    logInfo(LogCategory.APP_INTEGRITY, "Decoded token - $decodedIntegrityToken")
                    sbmAnalytics.saveAnalyticsItem(
                        SBMAnalyticsItem.PlayIntegrityTokenItem(decodedIntegrityToken),
                    )
                } else {
                    logDebug(LogCategory.APP_INTEGRITY, "The decoded token is empty")
                }
            } catch (e: Exception) {
                logError(LogCategory.APP_INTEGRITY, "Failed to get integrity token: $e", e)
            }
        }
    }

    /**
     * Returns the gateway's response body as a string. An exception from fetchString propagates to
     * the catch in onSuccessIntegrityToken.
     */
    private suspend fun postIntegrityToken(integrityToken: String): String =
        withContext(Dispatchers.IO) {
            val request = TokenRequest(integrityToken)
            val body = Gson().toJson(request)
            val req =
                HttpRequest.RequestBuilder()
                    .url(gwEndpoints.urlIntegrityUrl())
                    .acceptJson()
                    .post(body)
                    .build()

            logInfo(
                LogCategory.APP_INTEGRITY,
                "integrityRequest - request url - ${req.url} - body - ${req.body}",
            )

            gwApiHandler.fetchString(req)
        }

    private fun prepareIntegrityToken() {
        logInfo(LogCategory.APP_INTEGRITY, "Process integrity token request")

        // Request hash generated on the client for this token request.
        val nonce = "integrity-request" + System.currentTimeMillis()

        // The request hash is "integrity-request" followed by the current time in milliseconds, so
        // calls made at different milliseconds send different hashes.
        integrityTokenProvider
            .request(StandardIntegrityManager.StandardIntegrityTokenRequest.builder().setRequestHash(nonce).build())
            .addOnSuccessListener(::onSuccessIntegrityToken)
            .addOnFailureListener {
                logError(LogCategory.APP_INTEGRITY, "Failed to fetch PlayIntegrity token. Error:", it)
            }
    }
}
