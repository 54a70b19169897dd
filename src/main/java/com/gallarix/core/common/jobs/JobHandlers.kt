package com.gallarix.core.common.jobs

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.gallarix.core.common.logging.Logger2
import dailytask.DailyTask

/**
 * A job type whose work the program runs in its own WorkManager worker: the handler enqueues that
 * worker once, with the job's input data.
 */
open class WorkerJobHandler(
    private val type: String,
    private val workerClass: Class<out ListenableWorker>
) : IJobHandler {

    override fun getJobHandlerType(): String = type

    override fun executeJob(inputData: Map<String, Any>, context: Context): IJobHandler.JobHandlerResult {
        val request = OneTimeWorkRequest.Builder(workerClass)
            .setInputData(Data.Builder().putAll(inputData).build())
            .addTag(type)
            .build()
        WorkManager.getInstance(context).enqueue(request)
        return IJobHandler.JobHandlerResult.SUCCESS
    }
}

/**
 * A job type whose work is one of the program's daily tasks: runs that task now.
 */
open class DailyTaskJobHandler(private val type: String, private val task: DailyTask) : IJobHandler {

    override fun getJobHandlerType(): String = type

    override fun executeJob(inputData: Map<String, Any>, context: Context): IJobHandler.JobHandlerResult =
        if (task.run()) IJobHandler.JobHandlerResult.SUCCESS else IJobHandler.JobHandlerResult.FAILURE
}

/**
 * A job type whose work stands in no file of this program: the handler logs that and fails. It
 * passes no check and runs nothing in the job's place.
 */
open class UnavailableJobHandler(private val type: String) : IJobHandler {

    override fun getJobHandlerType(): String = type

    override fun executeJob(inputData: Map<String, Any>, context: Context): IJobHandler.JobHandlerResult {
        Logger2.error("No work for job type $type in this program")
        return IJobHandler.JobHandlerResult.FAILURE
    }
}
