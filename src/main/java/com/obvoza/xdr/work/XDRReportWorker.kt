/*
 * Background WorkManager job that receives an XdrReporter by injection and runs its ingestion once
 * each time the job executes.
 */
package com.obvoza.xdr.work

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.xdr.XdrReporter
import com.obvoza.components.work.BaseSbmWorker
import javax.inject.Inject

class XDRReportWorker(context: Context, params: WorkerParameters) : BaseSbmWorker(
    context, params
) {

    @Inject
    lateinit var xdrManager: XdrReporter

    init {
        // Injection runs in init, so xdrManager is set before executeWork reads it.
        buildWorkerComponent().injectXdrReportWorker(this)
    }

    override fun executeWork(inputData: Data): Result {
        try {
            logInfo(LogCategory.XDR, "Executing xdr report job [inputData=$inputData]")
            xdrManager.runIngestion()

        } catch (ex: Exception) {
            logError(LogCategory.XDR, "Failed to execute xdr report job", ex)
        }
        // Any exception is only logged, and the job still returns success, so WorkManager does not
        // schedule a retry for it.
        return Result.success()
    }
}
