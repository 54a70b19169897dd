/*
 * Queues a one-time background job that runs LogsUploaderWorker with only the gdm-upload flag set,
 * and that job may start only once a network connection is available.
 */
package com.obvoza.log

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import app.di.core.AutoLogsUploader
import app.log.LogCategory
import app.logging.logInfo
import app.prefs2.AppSettings
import work.WorkScheduler

class LogsUploadScheduler(
    private val workManagerAdapter: WorkScheduler,
    private val autoLogsUploadManager: AutoLogsUploader,
    private val sbmPersistenceManager: AppSettings
) {
    fun scheduleGdmUpload() {
        logInfo(LogCategory.LOGS, "Scheduling logs upload to gdm")
        val workRequest: OneTimeWorkRequest = workManagerAdapter.newOneTimeRequestBuilder(LogsUploaderWorker::class.java)
            .setInputData(LogsUploaderWorker.build(uploadToGdm = true))
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()

        // APPEND_OR_REPLACE asks WorkManager to chain this request after pending work of the same
        // unique name, or start a fresh chain if that work failed or was cancelled, so repeated
        // calls queue uploads rather than drop them.
        workManagerAdapter.scheduleOneTimeWork(workRequest, ExistingWorkPolicy.APPEND_OR_REPLACE)
    }
}
