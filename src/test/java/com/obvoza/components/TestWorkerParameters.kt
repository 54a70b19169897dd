package com.obvoza.components

import android.content.Context
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers

/** The parameters WorkManager hands a worker, for a worker the tests build and run on the calling thread. */
fun testWorkerParameters(input: Data = Data.EMPTY, attempt: Int = 0) = WorkerParameters(UUID.randomUUID(), input,
    emptyList(), WorkerParameters.RuntimeExtras(), attempt, 0, Executor { it.run() }, Dispatchers.Unconfined,
    WorkManagerTaskExecutor(Executor { it.run() }), object : WorkerFactory() {
        override fun createWorker(c: Context, name: String, p: WorkerParameters): ListenableWorker? = null
    }, ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
    ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() })
