/*
 * A WorkManager coroutine worker asks the injected SessionManager to enforce auto-logout if the
 * session has expired, then logs whether a logout happened and returns success. Any exception is
 * logged and returned as failure, which WorkManager does not retry. Injection happens in init, so
 * sessionManager is set before doWork runs.
 */
package com.bravetro.android.auth.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import di.AppContainer
import javax.inject.Inject
import app.di.analysis.Logger
import app.config2.SessionManager

class AutoLogoutWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    @Inject
    lateinit var sessionManager: SessionManager

    init {
        AppContainer.appComponent.inject(this)
    }

    override suspend fun doWork(): Result {
        return try {
            val didLogout = sessionManager.enforceAutoLogoutIfExpired(
                source = "AutoLogoutWorker"
            )

            Logger.logDebug(TAG, "Auto logout worker finished, didLogout=$didLogout")
            Result.success()
        } catch (e: Exception) {
            Logger.logError(TAG, "Auto logout worker failed: $e")
            Result.failure()
        }
    }

    companion object {
        private const val TAG = "AutoLogoutWorker"
    }
}
