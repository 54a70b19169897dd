package com.gallarix.core.common.jobs

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ScheduleJobJobHandlerTest {
    private val started = mutableListOf<List<Any?>>()
    private var failing = false

    private val enqueue = Proxy.newProxyInstance(
        IJobEnqueue::class.java.classLoader, arrayOf(IJobEnqueue::class.java)
    ) { _, _, args ->
        if (failing) throw IllegalStateException("queue down")
        started += args.toList()
        null
    } as IJobEnqueue

    @Test
    fun forwardsTheNamedJobWithItsDataOrFails() {
        val handler = ScheduleJobJobHandler(enqueue)
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()

        val input = ScheduleJobJobHandler.buildInputData("SYNC", mapOf<String, Any>("n" to 5))
        assertEquals(IJobHandler.JobHandlerResult.SUCCESS, handler.executeJob(input, context))
        assertEquals(listOf("SYNC", IJobEnqueue.JobHandlerPolicy.KEEP, mapOf("n" to 5.0), null, true), started[0])

        handler.executeJob(ScheduleJobJobHandler.buildInputData("PING", null), context)
        assertEquals(listOf("PING", IJobEnqueue.JobHandlerPolicy.KEEP, null, null, true), started[1])

        failing = true
        assertEquals(IJobHandler.JobHandlerResult.FAILURE, handler.executeJob(input, context))
    }
}
