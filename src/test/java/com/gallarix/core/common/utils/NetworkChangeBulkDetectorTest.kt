package com.gallarix.core.common.utils

import android.os.Looper
import com.gallarix.core.common.jobs.IJobEnqueue
import com.gallarix.core.server.LocalServerService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NetworkChangeBulkDetectorTest {
    private val calls = mutableListOf<String>()

    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name + ":" + args?.firstOrNull()
            null
        } as T

    @Test
    fun aBulkOfEventsIsHandledOnceAfterItSettles() {
        val detector = NetworkChangeBulkDetector(recorder<IJobEnqueue>(), recorder<LocalServerService>())
        val looper = shadowOf(Looper.getMainLooper())

        repeat(4) {
            detector.post()
            looper.idleFor(Duration.ofMillis(500))
        }
        assertEquals(emptyList<String>(), calls)

        looper.idleFor(Duration.ofMillis(2000))
        assertEquals(listOf("postEvent:CONNECTIVITY_CHANGED", "startJob:CONNECTIVITY_CHANGE_JOB"), calls)

        detector.post()
        looper.idleFor(Duration.ofMillis(2000))
        assertEquals(4, calls.size)
    }
}
