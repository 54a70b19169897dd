/*
 * Sends a compressed keep-alive request to the gateway URL and, if it returns without throwing,
 * records the send through the scheduler. A failed first run asks WorkManager for one retry. Any
 * later failure is still reported as success, so the work ends.
 */
package com.obvoza.keep_alive.job

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.obvoza.components.work.BaseSbmWorker
import gateway.GatewayUrls
import javax.inject.Inject
import app.cache.KeepAliveScheduler
import app.log.LogCategory
import app.logging.logError
import app.mtp.HttpRequest
import app.mtp.RequestExecutor

class KeepAliveWorker(context: Context, workerParameters: WorkerParameters) :
    BaseSbmWorker(context, workerParameters) {

    init {
        buildWorkerComponent().injectKeepAliveWorker(this)
    }

    @Inject
    lateinit var gwApiHandler: RequestExecutor

    @Inject
    lateinit var keepAliveManager: KeepAliveScheduler

    @Inject
    lateinit var gwEndpoints: GatewayUrls

    override fun executeWork(inputData: Data): Result {
        try {
            val request = HttpRequest.RequestBuilder()
                .url(gwEndpoints.keepAliveUrl())
                .setRetryCount(2)
                .compress()
                .build()
            gwApiHandler.fetchString(request)
            // This is reached only when fetchString did not throw, and the response body is
            // ignored.
            keepAliveManager.recordKeepAlive()
        } catch (e: Exception) {
            logError(LogCategory.KEEP_ALIVE, "error reporting keep-alive", e)
            // runAttemptCount is 0 on the first run, so only that run retries. A failure with a
            // count of 1 or more falls through to success.
            if (runAttemptCount < 1) {
                return Result.retry()
            }
        }

        return Result.success()
    }
}
