/*
 * Posts the threat summary notification when the summary report is enabled. When it is disabled,
 * it cancels its own scheduled job instead. Dependencies are injected in init so the lateinit
 * fields are set before WorkManager calls executeWork.
 */
package com.obvoza.history.work

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.obvoza.components.work.BaseSbmWorker
import app.policy.factory.HistoryReporter
import javax.inject.Inject
import app.log.AppLogger
import app.log.LogCategory
import app.providers.ThreatSummaryNotification

class SummaryReportWorker(context: Context, params: WorkerParameters) :
    BaseSbmWorker(context, params) {

    init {
        // Injection has to happen here, because executeWork reads lateinit fields that throw on
        // first access if they were never set.
        buildWorkerComponent().injectSummaryReportWorker(this)
    }

    @Inject
    lateinit var summaryReportNotificationHelper: ThreatSummaryNotification

    @Inject
    lateinit var historyManager: HistoryReporter

    override fun executeWork(inputData: Data): Result {
        if (historyManager.isSummaryReportEnabled()) {
            val threatsFoundLastWeekCount = historyManager.getThreatsFoundLastWeekCount()
            AppLogger.error(LogCategory.HISTORY, "Notifying summary report notification (${threatsFoundLastWeekCount} threats found)")
            summaryReportNotificationHelper.updateThreatNotification(threatsFoundLastWeekCount)
        } else {
            AppLogger.error(LogCategory.HISTORY, "Should not show summary report due to policy")
            // Cancelling the job stops later runs while the policy keeps the report off, and this
            // run still reports success.
            historyManager.cancelSummaryReportJob()
        }

        return Result.success()
    }
}
