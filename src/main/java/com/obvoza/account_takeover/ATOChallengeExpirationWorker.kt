/*
 * Runs as a background work job that dismisses the pending account-takeover challenge through the
 * injected data manager, reporting success when dismissal returns and failure when it throws.
 */
package com.obvoza.account_takeover

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import atochallenge.AtoChallengeDataManager
import com.obvoza.components.work.BaseSbmWorker
import javax.inject.Inject
import logging.Logger

class ATOChallengeExpirationWorker(context: Context, workerParams: WorkerParameters) : BaseSbmWorker(context, workerParams) {

    @Inject
    lateinit var atoChallengeDataManager: AtoChallengeDataManager

    init {
        // Injection runs in init so the lateinit data manager is set before doWork reads it, which
        // would otherwise throw.
        appComponent().inject(this)
    }

    override fun doWork(inputData: Data): Result {
        return try {
            Logger.i("ATOChallengeExpirationJobHandler: executeJob: time to dismiss challenge")
            atoChallengeDataManager.dismissChallenge()
            Result.success()
        } catch (e: Exception) {
            Logger.e("ATOChallengeExpirationJobHandler: executeJob: General error while trying to dismiss challenge.", e)
            Result.failure()
        }
    }
}
