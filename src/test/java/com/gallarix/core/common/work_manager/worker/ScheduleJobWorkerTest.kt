package com.gallarix.core.common.work_manager.worker

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.detection.inject.CoreComponentHolder
import com.gallarix.core.common.jobs.IJobHandler
import com.gallarix.core.common.jobs.IJobHandlerFactory
import com.gallarix.core.daily_tasks.DailyTasksWorker
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import worker.WorkerComponent

@RunWith(RobolectricTestRunner::class)
class ScheduleJobWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val handled = mutableListOf<Map<String, Any>>()

    private fun coreGraph(factory: IJobHandlerFactory) {
        CoreComponentHolder.coreComponent = object : app.di.component.AppComponent {
            override fun workerComponent(module: worker.WorkerModule) = object : WorkerComponent {
                override fun inject(worker: BaseWorker) = BaseWorker_MembersInjector.injectMJobHandlerFactory(worker, factory)
                override fun inject(worker: DailyTasksWorker) = throw UnsupportedOperationException()
            }
            override fun receiverInjector(module: receiver.ReceiverModule) = throw UnsupportedOperationException()
            override fun createServiceInjector(module: lib.engine.core.di.service.ServiceInjectorModule) = throw UnsupportedOperationException()
        }
    }

    @After
    fun tearDown() {
        CoreComponentHolder.coreComponent = null
    }

    // WorkManager builds the worker through this constructor
    private fun worker(input: Data) = ScheduleJobWorker(context, WorkerParameters(UUID.randomUUID(), input, emptyList(),
        WorkerParameters.RuntimeExtras(), 0, 0, Executor { it.run() }, Dispatchers.Unconfined,
        WorkManagerTaskExecutor(Executor { it.run() }), object : WorkerFactory() {
            override fun createWorker(c: Context, name: String, p: WorkerParameters): ListenableWorker? = null
        }, ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
        ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() }))

    @Test
    fun handlerOfTheWorkersJobTypeGetsTheInputAndItsRetryBecomesAWorkManagerRetry() {
        coreGraph { type ->
            if (type != "SCHEDULE_JOB_JOB") null else object : IJobHandler {
                override fun executeJob(inputData: Map<String, Any>, context: Context): IJobHandler.JobHandlerResult {
                    handled.add(inputData)
                    return IJobHandler.JobHandlerResult.RETRY
                }
                override fun getJobHandlerType() = type
            }
        }
        assertEquals(ListenableWorker.Result.retry(), worker(Data.Builder().putString("JOB_NAME", "KEEP_ALIVE_JOB").build()).doWork())
        assertEquals(listOf(mapOf<String, Any>("JOB_NAME" to "KEEP_ALIVE_JOB")), handled)
    }

    @Test
    fun unknownJobTypeFailsWithoutRetry() {
        coreGraph { null }
        assertEquals(ListenableWorker.Result.failure(), worker(Data.EMPTY).doWork())
    }
}
