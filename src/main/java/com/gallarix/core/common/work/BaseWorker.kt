/*
 * Blocking counterpart of the coroutine base. WorkManager calls doWork on a background thread, and
 * doWork refuses stopped or uninjected workers. It then runs the subclass's executeWork and
 * records the attempt. Injection follows the same once-only markInjected rule.
 */
package com.gallarix.core.common.work

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.stats.WorkStatisticsTracker
import app.log.AppLogger
import app.log.LogCategory

abstract class BaseWorker(context : Context, workerParams : WorkerParameters) : Worker(context, workerParams) {

    lateinit var workManagerInMemoryTracker: WorkStatisticsTracker
    private var injected: Boolean = false

    /**
     * Executed by WorkManager
     */
    override fun doWork(): Result {
        val simpleName = javaClass.simpleName
        // if cancelled the work or the worker was finished already - do nothing
        if (isStopped) {
            return Result.success()
        }
        if (!injected) {
            AppLogger.warn(LogCategory.WORK, "Cannot execute worker $simpleName without injecting dependencies")
            // This returns before the try block, so no run is recorded in the tracker.
            return Result.failure()
        }
        // This is nullable only until the try block. Both the try path and the catch path assign
        // it, which the !! below relies on.
        var actionToTake: Result? = null
        var startTime = System.currentTimeMillis()
        try {
            // only if injected do any action
            AppLogger.error(LogCategory.WORK, "Worker $simpleName starting")
            actionToTake = executeWork(inputData)
            AppLogger.error(LogCategory.WORK, "Worker $simpleName is done [result=$actionToTake]")
        } catch (e: Throwable) {
            AppLogger.debugWithThrowable(LogCategory.WORK, "Worker $simpleName failed to execute", e)
            // Exceptions are swallowed into success, so WorkManager will not retry this attempt.
            actionToTake = Result.success()
        } finally {
            // This records the run after normal completion and after exceptions, measured from the
            // time taken just before the try.
            workManagerInMemoryTracker.recordRun(javaClass, inputData, startTime, runAttemptCount)
        }

        return actionToTake!!
    }

    /**
     * Define work logic here
     */
    abstract fun executeWork(inputData: Data): Result

    fun markInjected() {
        if (injected) {
            throw RuntimeException("inject should be only done once")
        }
        injected = true
    }

    /**
     * This only logs and does nothing to interrupt an executeWork that is still running.
     */
    override fun onStopped() {
        AppLogger.warn(LogCategory.WORK, "Worker ${javaClass.simpleName} just stopped")
    }
}
