/*
 * Wraps WorkManager's coroutine entry point so that subclasses supply only the work logic. A
 * subclass must call markInjected, normally through its injection helper, before WorkManager calls
 * doWork. runTracked then skips stopped workers and fails uninjected ones. Otherwise it runs
 * doWork(inputData) with logging and records the attempt in the statistics tracker.
 */
package com.gallarix.core.common.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.stats.WorkStatisticsTracker
import app.log.AppLogger
import app.log.LogCategory
import java.util.concurrent.CancellationException

abstract class BaseCoroutineWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    /**
     * This must be set before an injected run reaches the finally block, because reading an unset
     * lateinit throws.
     */
    lateinit var workManagerInMemoryTracker: WorkStatisticsTracker
    /**
     * This is set only by markInjected and is never reset, so one instance allows one injection.
     */
    private var injected: Boolean = false

    /**
     * Executed by WorkManager
     */
    override suspend fun doWork(): Result {
        return runTracked(this)
    }

    /**
     * Define work logic here
     */
    abstract suspend fun doWork(inputData: Data): Result

    fun markInjected() {
        if (injected) {
            throw RuntimeException("inject should be only done once")
        }
        injected = true
    }

    private suspend fun runTracked(current: BaseCoroutineWorker) : Result {
        val simpleName = this::class.java.simpleName
        val startTime = System.currentTimeMillis()
        var result = Result.success()

        // A stopped worker reports success without running or recording anything.
        if (isStopped) {
            result = Result.success()
        } else if (!injected) {
            AppLogger.warn(
                LogCategory.WORK,
                "Cannot execute worker $simpleName without injecting dependencies"
            )
            result = Result.failure()
        } else {
            try {
                // only if injected do any action
                AppLogger.error(LogCategory.WORK, "Worker $simpleName starting")
                result = doWork(inputData)
                AppLogger.error(LogCategory.WORK, "Worker $simpleName done [result=$result]")
            } catch (ce: CancellationException) {
                AppLogger.warnWithThrowable(LogCategory.WORK, "Worker $simpleName is cancelled", ce)
                // Cancellation is rethrown so it propagates to WorkManager, and the finally block
                // still records the run.
                throw ce
            } catch (e: Throwable) {
                AppLogger.debugWithThrowable(LogCategory.WORK, "Worker $simpleName is failed", e)
                // Any other error is logged and turned into success, so WorkManager neither
                // retries nor marks the work failed.
                result = Result.success()
            } finally {
                // This runs after success, an error or cancellation, using the start time and the
                // attempt count for this run.
                workManagerInMemoryTracker.recordRun(javaClass, inputData, startTime, runAttemptCount)
            }
        }
        return result;
    }
}
