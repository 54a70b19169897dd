package com.gallarix.core.common.work_manager.worker

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import app.detection.inject.CoreComponentHolder
import com.gallarix.core.common.jobs.IJobHandler
import com.gallarix.core.common.jobs.IJobHandlerFactory
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import worker.WorkerComponent
import com.obvoza.components.testWorkerParameters

@RunWith(RobolectricTestRunner::class)
class ScheduleJobWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val handled = mutableListOf<Map<String, Any>>()

    private fun coreGraph(factory: IJobHandlerFactory) {
        CoreComponentHolder.coreComponent = proxy<app.di.component.AppComponent> { name, _ ->
            if (name != "workerComponent") throw UnsupportedOperationException(name)
            proxy<WorkerComponent> { _, args ->
                val worker = args[0] as? BaseWorker ?: throw UnsupportedOperationException()
                BaseWorker_MembersInjector.injectMJobHandlerFactory(worker, factory)
            }
        }
    }

    // The core graph's interfaces, answering only the calls the worker makes
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    @After
    fun tearDown() {
        CoreComponentHolder.coreComponent = null
    }

    // WorkManager builds the worker through this constructor
    private fun worker(input: Data) = ScheduleJobWorker(context, testWorkerParameters(input))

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
