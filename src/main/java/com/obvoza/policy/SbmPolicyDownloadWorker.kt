/*
 * Runs a policy download as background work. The trigger is passed as an enum ordinal in the input
 * data and handed, with the application context, to SbmPolicyDownloader. Dependencies are injected
 * in init, so they are set before doWork runs. Cancellation is rethrown, while other failures
 * record a failed download in analytics and retry up to three times before ending with success.
 */
package com.obvoza.policy

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.obvoza.common.utils.analytics.SBMAnalyticsItem
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder
import com.obvoza.components.work.BaseSbmCoroutineWorker
import java.util.concurrent.CancellationException
import javax.inject.Inject
import app.log.LogCategory
import app.logging.info
import app.logging.logError
import app.logging.warning

class SbmPolicyDownloadWorker(context: Context,
                              workerParameters: WorkerParameters)
    : BaseSbmCoroutineWorker(context, workerParameters) {
    companion object SbmPolicyDownloadWorkerCompanion {
        private const val INTPUT_KEY = "SbmPolicyDownloadWorker.event"
        private const val INTPUT_KEY_CID = "SbmPolicyDownloadWorker.cid"

        /**
         * The cid is stored only when it is non-empty, and doWork never reads it.
         */
        fun buildInputData(event: PolicyDownloadEvent, cid: String? = null): Data {
            val builder = Data.Builder().putInt(INTPUT_KEY, event.ordinal)
            if (!cid.isNullOrEmpty()) builder.putString(INTPUT_KEY_CID, cid)
            return builder.build()
        }
    }
    @Inject
    lateinit var sbmPolicyDownloader: SbmPolicyDownloader
    @Inject
    lateinit var sbmAnalyticsEventManager: SBMAnalyticsRecorder

    init {
        buildWorkerComponent().injectSbmPolicyDownloadWorker(this)
    }

    override suspend fun doWork(inputData: Data): Result {
        return try {
            // A missing or unknown ordinal falls back to PERIODIC.
            val event = PolicyDownloadEvent.fromOrdinal(
                inputData.getInt(INTPUT_KEY, -1),
                PolicyDownloadEvent.PERIODIC
            )
            sbmPolicyDownloader.checkPolicy(applicationContext, event)
            Result.success()
        } catch (e: CancellationException) {
            // Cooperative cancellation (worker stopped): rethrow instead of reporting success
            info(
                LogCategory.POLICY,
                "policy download cancelled (worker stopped); will reschedule"
            )
            // Coroutine cancellation uses this same class on the JVM, so this branch must stay
            // before the generic Exception branch or a stopped worker would be treated as a failed
            // download.
            throw e
        } catch (e: Exception) {
            logError(LogCategory.POLICY, "Error downloading policy", e)

            sbmAnalyticsEventManager.saveAnalyticsItem(
                SBMAnalyticsItem.PolicyDownloadItem(false)
            )
            // runAttemptCount starts at 0, so runs 0, 1 and 2 retry, and the fourth run, with
            // count 3, stops.
            val attemptCount = runAttemptCount
            if (attemptCount < 3) {
                warning(
                    LogCategory.POLICY,
                    "Retrying worker [runAttemptCount=" + attemptCount + "]"
                )
                Result.retry()
            } else {
                warning(LogCategory.POLICY, "Retried too much, canceling worker")
                // Returning success ends the chain, so no further retry is scheduled for this
                // work.
                Result.success() //todo: consider failure result here? check blocking etc
            }
        }
    }
}
