package com.gallarix.core.daily_tasks

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.lang.reflect.Proxy
import app.detection.inject.CoreComponentHolder
import app.stats.WorkStatisticsTracker
import dailytask.DailyTask
import dailytask.DailyTasksScheduler
import dailytask.SuspendDailyTask
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import work.WorkScheduler
import work.WorkerHolder
import worker.WorkerComponent
import com.obvoza.components.testWorkerParameters

@RunWith(RobolectricTestRunner::class)
class DailyTasksWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val runs = mutableListOf<String>()
    private var failing = setOf<String>()
    private val scheduled = mutableListOf<OneTimeWorkRequest>()

    private inner class Task(private val tag: String) : DailyTask {
        override fun getTag() = tag
        override fun run(): Boolean {
            runs.add(tag)
            return tag !in failing
        }
    }

    private inner class ThrowingSuspendTask : SuspendDailyTask {
        override fun getTag() = "SUSPEND"
        override suspend fun runSuspend(): Boolean {
            runs.add("SUSPEND")
            throw IllegalStateException("download failed")
        }
    }

    @Before
    fun setUp() {
        // records what would go to WorkManager
        val workScheduler = object : WorkScheduler({ WorkManager.getInstance(context) }, WorkStatisticsTracker(), WorkerHolder(context)) {
            override fun scheduleOneTimeWork(workRequest: OneTimeWorkRequest, policy: ExistingWorkPolicy) {
                scheduled.add(workRequest)
            }
        }
        // The core graph as the app builds it hands each worker the daily tasks, the scheduler and
        // the statistics tracker.
        CoreComponentHolder.coreComponent = proxy<app.di.component.AppComponent> { name, _ ->
            if (name != "workerComponent") throw UnsupportedOperationException(name)
            proxy<WorkerComponent> { _, args ->
                val worker = args[0] as? DailyTasksWorker ?: throw UnsupportedOperationException()
                worker.workManagerInMemoryTracker = WorkStatisticsTracker()
                worker.dailyTasks = listOf(Task("A"), Task("B"), ThrowingSuspendTask())
                worker.dailyTasksScheduler = DailyTasksScheduler(workScheduler)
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
    private fun worker(input: Data, attempt: Int = 0) = DailyTasksWorker(context, testWorkerParameters(input, attempt))

    @Test
    fun fullRunSchedulesOnlyTheFailedTagsAndTheirRunRunsOnlyThem() {
        failing = setOf("B")
        assertEquals(Result.success(), runBlocking { worker(Data.EMPTY).doWork() })
        assertEquals(listOf("A", "B", "SUSPEND"), runs)
        assertEquals(DailyTasksWorker::class.java.name, scheduled.single().workSpec.workerClassName)

        // the scheduled run filters by the failed tags, and with B still failing it asks to retry
        assertEquals(Result.retry(), runBlocking { worker(scheduled.single().workSpec.input).doWork() })
        assertEquals(listOf("A", "B", "SUSPEND", "B", "SUSPEND"), runs)
        assertEquals(1, scheduled.size)
    }

    @Test
    fun specificRunRetriesThreeTimesThenGivesUpWithoutRescheduling() {
        failing = setOf("A")
        assertEquals(Result.retry(), runBlocking { worker(DailyTasksWorker.toInputData(listOf("A")), attempt = 2).doWork() })
        assertEquals(Result.success(), runBlocking { worker(DailyTasksWorker.toInputData(listOf("A", "A")), attempt = 3).doWork() })
        assertEquals(listOf("A", "A"), runs)
        assertEquals(0, scheduled.size)
    }

    @Test
    fun twoWorkersNeverRunTheSameSuspendTaskAtOnce() {
        var running = 0
        var most = 0
        val task = object : SuspendDailyTask {
            override fun getTag() = "S"
            override suspend fun runSuspend(): Boolean {
                most = maxOf(most, ++running)
                delay(10)
                running--
                return true
            }
        }
        runBlocking { listOf(worker(Data.EMPTY), worker(Data.EMPTY)).map { async { it.doSuspendTaskProtected(task) } }.awaitAll() }
        assertEquals(1, most)
    }
}
