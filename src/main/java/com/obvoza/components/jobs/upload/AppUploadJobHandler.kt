package com.obvoza.components.jobs.upload

import android.content.Context

import app.upload.AppUploadManager
import com.gallarix.core.common.jobs.IJobHandler
import com.gallarix.core.common.logging.Logger2

import javax.inject.Inject

/**
 * Runs APP_UPLOAD_JOB (BatteryStateReceiver enqueues it when USB is plugged in). The upload itself
 * is com.obvoza.app_manager.AppUploadWorker's work: this marks the pending apps and enqueues it.
 */
class AppUploadJobHandler @Inject constructor(
    private val appUploadManager: AppUploadManager
) : IJobHandler {

    override fun getJobHandlerType(): String = "APP_UPLOAD_JOB"

    override fun executeJob(
        inputData: Map<String, Any>,
        context: Context
    ): IJobHandler.JobHandlerResult = try {
        Logger2.info("Executing app upload job [inputData=$inputData]")
        appUploadManager.retryPending()
        IJobHandler.JobHandlerResult.SUCCESS
    } catch (ex: Exception) {
        Logger2.error("Failed to execute app upload job", ex)
        IJobHandler.JobHandlerResult.FAILURE
    }
}
