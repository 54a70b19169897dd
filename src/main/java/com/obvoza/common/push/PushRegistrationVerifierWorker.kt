/*
 * WorkManager worker that fetchNewToken schedules after asking the provider for a token. It reads
 * the caller name and an optional token from its input data and passes the token to
 * PushRegistrationManager.verifyPush. Any exception makes the work retry instead of fail. The
 * manager is injected in init, so it is set before WorkManager calls executeWork.
 */
package com.obvoza.common.push

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import com.obvoza.components.work.BaseSbmWorker
import javax.inject.Inject

class PushRegistrationVerifierWorker(context: Context, workerParams: WorkerParameters) :
    BaseSbmWorker(context, workerParams) {

    override fun executeWork(inputData: Data): Result {
        try {
            val caller = inputData.getString("input_data.caller")
            // Null when the input was built without a token, which happens on the empty-token path
            // with its five-minute delay.
            val token = inputData.getString("input_data.token")
            logInfo(LogCategory.PUSH, "Starting the PushRegistrationVerifierJobHandler, Called by $caller")
            pushRegistrationManager.verifyPush(applicationContext, token)
            return Result.success()
        } catch (e: Exception) {
            logError(LogCategory.PUSH, "Could not verify push. Will try later", e)
        }
        // Reached only after an exception. Retry lets WorkManager run the work again later.
        return Result.retry()
    }

    companion object RequestFactory {
        fun buildInputData(
            caller: String,
            token: String? = null
        ): Data {
            return Data.Builder()
                .putString("input_data.caller", caller)
                .apply {
                    // The key is left out when the token is null, so executeWork reads null back.
                    token?.let { putString("input_data.token", token) }
                }
                .build()
        }
    }

    @Inject
    lateinit var pushRegistrationManager: PushRegistrationManager

    init {
        buildWorkerComponent().injectPushRegistrationVerifierWorker(this)
    }


}
