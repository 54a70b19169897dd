/*
 * Collects logs in the background and, depending on three optional inputs, mails them, uploads
 * them to gdm or hands S3 metadata to the collector. Callers build the input with build(), and
 * executeWork reads it back with the same keys. Dependencies are injected in init, so they are set
 * before executeWork runs.
 */
package com.obvoza.log

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import app.log.LogCategory
import app.logging.LogCollector
import app.logging.logError
import app.logging.logInfo
import com.obvoza.components.work.BaseSbmWorker
import javax.inject.Inject
import work.WorkScheduler

class LogsUploaderWorker(
    context: Context,
    workerParams: WorkerParameters,
) : BaseSbmWorker(context, workerParams) {

    @Inject
    internal lateinit var logsManager: LogCollector

    @Inject
    lateinit var workManagerAdapter: WorkScheduler

    companion object {
        /**
         * Only non-null arguments become entries, so an omitted flag reads back as false and
         * omitted metadata as null; build(uploadToGdm = true), for example, yields a single entry.
         */
        fun build(
            sendMail: Boolean? = null,
            uploadToGdm: Boolean? = null,
            metadataForS3: String? = null,
        ): Data {
            val args = Data.Builder()
            sendMail?.let { args.putBoolean("LogsUploaderWorker.input_data.send_mail", it) }
            uploadToGdm?.let { args.putBoolean("LogsUploaderWorker.input_data.upload_to_gdm", it) }
            metadataForS3?.let { args.putString("LogsUploaderWorker.input_data.metadata_for_s3", it) }

            return args.build()
        }
    }

    init {
        buildWorkerComponent().injectLogsUploaderWorker(this)
    }

    override fun executeWork(inputData: Data): Result {
        try {
            // This runs before any input is read and inside the try, so it happens even when
            // collectLogs later throws.
            workManagerAdapter.cancelBlockedWork()

            val sendMail = inputData.getBoolean(
                "LogsUploaderWorker.input_data.send_mail",
                false
            )
            val uploadToGdm = inputData.getBoolean(
                "LogsUploaderWorker.input_data.upload_to_gdm",
                false
            )
            val metadataForS3 = inputData.getString(
                "LogsUploaderWorker.input_data.metadata_for_s3"
            )
            logInfo(
                LogCategory.LOGS,
                "Starting logs upload worker [sendMail=$sendMail, uploadToGdm=$uploadToGdm, uploadToS3=${!metadataForS3.isNullOrEmpty()}]"
            )
            logsManager.collectLogs(
                sendMail = sendMail,
                uploadToGdm = uploadToGdm,
                metadataForS3 = metadataForS3,
            )
        } catch (e: Exception) {
            logError(
                LogCategory.LOGS,
                "Logs upload worker failed",
                e
            )
        }
        // Success is returned even after a caught exception, so WorkManager does not retry a
        // failed upload and the failure shows up only in the log.
        return Result.success()
    }
}
