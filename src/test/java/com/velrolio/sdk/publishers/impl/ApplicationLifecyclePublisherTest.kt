package com.velrolio.sdk.publishers.impl

import com.velrolio.sdk.publishers.model.ApplicationLifecycleType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ApplicationLifecyclePublisherTest {
    private fun after(event: ApplicationLifecycleType?): Boolean {
        val publisher = ApplicationLifecyclePublisher()
        if (event != null) {
            publisher.emitApplicationLifecycleEvent(event)
            runBlocking { publisher.lifecycleFlow().first() }
        }
        return publisher.isStoppedOrDestroyed()
    }

    @Test
    fun onlyAStopOrDestroyAsTheLastEventCounts() {
        assertEquals(false, after(null))
        assertEquals(false, after(ApplicationLifecycleType.RESUME))
        assertEquals(true, after(ApplicationLifecycleType.STOP))
        assertEquals(true, after(ApplicationLifecycleType.DESTROY))
    }
}
