package dailytask

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.log.AppLogger
import app.log.LogCategory
import com.gallarix.core.daily_tasks.DailyTasksWorker
import work.WorkScheduler

/**
 * Schedules DailyTasksWorker: once a day for every task, and once for the tasks of given tags.
 */
class DailyTasksScheduler(private val workScheduler: WorkScheduler) {

    /** Runs the tasks of [tags] once, when the device is online. */
    fun schedule(vararg tags: String) = schedule(tags.toList())

    fun schedule(tags: List<String>) {
        AppLogger.error(LogCategory.DAILY_TASK, "Scheduling daily tasks $tags")
        val request = workScheduler.newOneTimeRequestBuilder(DailyTasksWorker::class.java)
            .setInputData(DailyTasksWorker.toInputData(tags))
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        workScheduler.scheduleOneTimeWork(request, ExistingWorkPolicy.APPEND_OR_REPLACE)
    }

    fun scheduleTask(tag: String) = schedule(tag)

    fun runTask(tag: String) = schedule(tag)

    /** Runs every daily task once now; the tags that fail are scheduled again. */
    fun runDailyTasks() {
        AppLogger.error(LogCategory.DAILY_TASK, "Running all daily tasks now")
        val request = workScheduler.newOneTimeRequestBuilder(DailyTasksWorker::class.java).build()
        workScheduler.scheduleOneTimeWork(request, ExistingWorkPolicy.APPEND_OR_REPLACE)
    }

    /** Keeps the daily run of every task scheduled; KEEP leaves a scheduled period as it is. */
    fun onSettingsChanged(changes: Set<String>) {
        val request = workScheduler.newPeriodicRequestBuilder(DailyTasksWorker::class.java, DAY_MILLIS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        workScheduler.schedulePeriodicWork(request, ExistingPeriodicWorkPolicy.KEEP)
    }

    private companion object {
        const val DAY_MILLIS = 86_400_000L
    }
}
