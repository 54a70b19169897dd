package com.gallarix.core.root

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.detection.inject.CoreComponentHolder
import app.events2.EventDispatcher
import com.obvoza.components.testWorkerParameters
import java.lang.reflect.Proxy
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import worker.WorkerComponent

@RunWith(RobolectricTestRunner::class)
class RootDetectionWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        CoreComponentHolder.coreComponent = null
    }

    @Test
    fun aScanThatFailsStillReportsTheRootScanStopped() {
        val events = mutableListOf<String>()
        val status = EventDispatcher().apply {
            setListener(object : EventDispatcher.Listener {
                override fun onStart(type: EventDispatcher.EventType2) { events += "start $type" }
                override fun onStop(type: EventDispatcher.EventType2) { events += "stop $type" }
            })
        }
        // the core graph hands the worker the status reporter and a detection library that fails to load
        CoreComponentHolder.coreComponent = Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(app.di.component.AppComponent::class.java)) { _, method, _ ->
            if (method.name != "workerComponent") throw UnsupportedOperationException(method.name)
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WorkerComponent::class.java)) { _, _, args ->
                val worker = args[0] as RootDetectionWorker
                worker.statusReporter = status
                worker.libProvider = Provider { throw IllegalStateException("library not loaded") }
                null
            }
        } as app.di.component.AppComponent

        val worker = RootDetectionWorker(context, testWorkerParameters())
        assertThrows(IllegalStateException::class.java) { worker.sendProperties(true) }

        assertEquals(listOf("start Root", "stop Root"), events)
    }
}
