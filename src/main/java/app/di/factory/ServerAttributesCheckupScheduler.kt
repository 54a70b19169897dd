/*
 * Logs who asked, then queues the server attributes task under its tag, so one checkup runs
 * through the shared daily task scheduler.
 */
package app.di.factory

import app.log.AppLogger
import app.log.LogCategory
import dailytask.DailyTasksScheduler

class ServerAttributesCheckupScheduler (
    private val dailyTasksScheduler: DailyTasksScheduler
) {
    fun scheduleCheckup(caller : String) {
        AppLogger.error(LogCategory.SERVER_ATTRS, "Scheduling one time server attributes checkup by: $caller")
        dailyTasksScheduler.scheduleTask(ServerAttributesTask.DAILY_TASK_ID)
    }
}
