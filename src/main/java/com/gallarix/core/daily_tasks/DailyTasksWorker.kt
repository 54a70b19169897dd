/*
 * Runs the injected daily tasks in one WorkManager job, either all of them or only those whose
 * tags appear in input built by toInputData. Tasks run one after another, each under a lock for
 * its class. Suspend tasks take a shared Mutex and plain tasks synchronize on their class, so one
 * task class never runs twice at once within the process. Failed tags are collected. A filtered
 * run then retries the whole worker up to a limit, while a full run asks the scheduler to
 * reschedule only the failed tags.
 */
package com.gallarix.core.daily_tasks

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.gallarix.core.common.work.BaseCoreCoroutineWorker
import dailytask.DailyTask
import dailytask.DailyTasksScheduler
import dailytask.SuspendDailyTask
import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.log.AppLogger
import app.log.LogCategory
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class DailyTasksWorker(context: Context, workerParams: WorkerParameters) : BaseCoreCoroutineWorker(context, workerParams) {

    companion object {
        /**
         * One mutex per task class, created on first use. The map is shared by all worker instances.
         */
        private val mutexes = ConcurrentHashMap<Class<*>, Mutex>()

        @JvmStatic
        fun toInputData(tasks: List<String>): Data {
            // The key string must match the one read in readSpecificTasks and checked in doWork.
            return Data.Builder()
                    .putStringArray("DailyTasksWorker.input_data.specific_tasks", tasks.toTypedArray())
                    .build()
        }
    }

    @Inject
    lateinit var dailyTasks: List<DailyTask>

    @Inject
    lateinit var dailyTasksScheduler: DailyTasksScheduler

    init {
        // This runs in the constructor, so the injected fields are filled and the worker is marked
        // injected before WorkManager calls doWork.
        injectDependencies().inject(this)
    }

    /**
     * @return list of tasks to run
     */
    private fun selectTasks(inputData: Data): List<DailyTask> {
        // read the filter from the input data
        val specificTasks = readSpecificTasks(inputData)

        // An absent key and an empty array both give an empty set, and both mean every task runs.
        return if (specificTasks.isEmpty()) {
            // run all
            AppLogger.error(LogCategory.DAILY_TASK, "Running all daily tasks")
            dailyTasks
        } else {
            // run the specific ones
            AppLogger.error(LogCategory.DAILY_TASK, "Running specified tasks: [$specificTasks]")
            filterTasks(specificTasks)
        }
    }

    private fun readSpecificTasks(inputData: Data): Set<String> {
        val specificTagsArray = inputData.getStringArray("DailyTasksWorker.input_data.specific_tasks")

        // read the filter from the input data
        val specificTasks = LinkedHashSet<String>()
        // The set collapses duplicates, so ["a","a"] selects the task tagged "a" once. Its order
        // only affects the log line.
        specificTagsArray?.let {
            for (task: String in it) {
                specificTasks.add(task)
            }
        }
        return specificTasks
    }

    private fun filterTasks(specificTasks: Set<String>): MutableList<DailyTask> {
        val filtered = mutableListOf<DailyTask>()

        dailyTasks.forEach {
            // The result keeps the injected list's order, not the requested order, and tags that
            // match no task are dropped.
            if (specificTasks.contains(it.getTag())) {
                filtered.add(it)
            }
        }
        return filtered
    }

    /**
     * ConcurrentHashMap.getOrPut may build a spare Mutex during a race, but every caller gets back
     * the single stored one.
     */
    private fun getMutex(taskClass: Class<*>): Mutex = mutexes.getOrPut(taskClass) { Mutex() }

    override suspend fun doWork(inputData: Data): Result {
        val selectedTasks = selectTasks(inputData)
        val failedTagSelection = mutableListOf<String>()

        AppLogger.error(LogCategory.DAILY_TASK, "Starting daily tasks [${selectedTasks.size}]")
        selectedTasks.forEach { task ->
            AppLogger.error(LogCategory.DAILY_TASK, "Task started [${task.javaClass.name}]")
            val start = System.currentTimeMillis()
            // Neither branch throws on an ordinary task error, since both helpers return false
            // instead.
            val success = if (task is SuspendDailyTask) {
                doSuspendTaskProtected(task)
            } else {
                runTaskSafely(task)
            }
            val took = System.currentTimeMillis() - start
            AppLogger.error(LogCategory.DAILY_TASK,
                            "Task [${task.javaClass.name}] ended success=[$success], took: $took millis]")
            // A task counts as failed whether it returned false or threw.
            if (!success) {
                failedTagSelection.add(task.getTag())
            }
        }
        AppLogger.error(LogCategory.DAILY_TASK, "Ended daily tasks [${selectedTasks.size}]")

        return if (failedTagSelection.isEmpty()) {
            Result.success()
        } else {
            // first check if the worker had a specific task to run initially
            // if it did, we won't reschedule failed tasks.
            val isSpecificTaskRun =
                    inputData.getStringArray("DailyTasksWorker.input_data.specific_tasks") != null
            // A present key means a filtered run, so a retry reruns every selected task and not
            // only the failed ones.
            if (isSpecificTaskRun) {
                // runAttemptCount starts at 0, so counts 0, 1 and 2 retry, and count 3 gives up
                // with success.
                if (this.runAttemptCount < 3) {
                    AppLogger.error(LogCategory.DAILY_TASK,
                                    "Retrying worker [runAttemptCount=$runAttemptCount]")
                    Result.retry()
                } else {
                    AppLogger.error(LogCategory.DAILY_TASK, "Retried too much, canceling worker")
                    Result.success()
                }
            } else {
                AppLogger.error(LogCategory.DAILY_TASK,
                                "Retrying tags: ${failedTagSelection.joinToString()}")
                // Only the failed tags are handed to the scheduler, and this run ends as success
                // so WorkManager does not retry it.
                dailyTasksScheduler.schedule(failedTagSelection)
                Result.success()
            }
        }
    }

    /**
     * Runs {@param task} in a lock block, so it will not run in parallel
     */
    suspend fun doSuspendTaskProtected(task: SuspendDailyTask): Boolean {
        var success = false
        // The lock is keyed by the task's runtime class, so all DailyTasksWorker instances share
        // one Mutex per class.
        val mutex = getMutex(task.javaClass)
        try {
            mutex.withLock {
                // If runSuspend throws, success stays false and the exception is handled below.
                success = task.runSuspend()
            }
        } catch (ce: CancellationException) {
            // Cancellation is rethrown so the base class can propagate it, and withLock releases
            // the Mutex on the way out.
            throw ce
        } catch (t: Throwable) {
            AppLogger.debugWithThrowable(LogCategory.DAILY_TASK, "Got exception for task ${task.javaClass.name}", t)
        }
        return success
    }

    private fun runTaskSafely(task: DailyTask): Boolean {
        return try {
            // This blocks the worker's thread until no other plain run of this class holds the
            // Class object's monitor.
            synchronized(task.javaClass) {
                task.run()
            }
        } catch (t: Throwable) {
            AppLogger.debugWithThrowable(LogCategory.DAILY_TASK, "Got exception for task ${task.javaClass.name}", t)
            false
        }
    }
}
