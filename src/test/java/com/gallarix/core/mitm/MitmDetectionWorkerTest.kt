package com.gallarix.core.mitm

import android.content.Context
import android.util.Pair
import androidx.test.core.app.ApplicationProvider
import app.detection.inject.CoreComponentHolder
import com.gallarix.common.results.ScanVerdict
import com.gallarix.core.device.properties.model.DeviceProperty
import devices.ConnectivityEvent
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wifi.threat.ScanReporter
import worker.WorkerComponent
import com.obvoza.components.testWorkerParameters

@RunWith(RobolectricTestRunner::class)
class MitmDetectionWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val reported = mutableListOf<String>()
    private val events = mutableListOf<String>()

    // The core graph's interfaces, answering only the calls the worker makes
    private inline fun <reified T> proxy(crossinline answer: (Array<Any?>) -> Unit): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, args ->
            answer(args ?: emptyArray())
            null
        } as T

    @Before
    fun setUp() {
        // the core graph hands the worker the threat reporter and the analytics link
        CoreComponentHolder.coreComponent = Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(app.di.component.AppComponent::class.java)) { _, method, _ ->
            if (method.name != "workerComponent") throw UnsupportedOperationException(method.name)
            proxy<WorkerComponent> { args ->
                val worker = args[0] as MitmDetectionWorker
                worker.reporter = proxy<ScanReporter> { reported += (it[0] as DeviceProperty).key }
                worker.analytics = proxy<ConnectivityEvent> { events += "${it[0]}:${it[1]}" }
            }
        } as app.di.component.AppComponent
    }

    @After
    fun tearDown() {
        CoreComponentHolder.coreComponent = null
    }

    private fun worker() = MitmDetectionWorker(context, testWorkerParameters())

    @Test
    fun everyCheckIsReportedOnlyAnInvalidOrPinnedCertificateGoesToTheReporterAndAnalyticsGetsTheLastVerdict() {
        val threats = ArrayList<DeviceProperty>()

        worker().reportResults(threats, Pair.create(ScanVerdict.STRIPPING, "http page"),
            Pair.create(ScanVerdict.INVALID_CERT, "chain"), null)

        assertEquals(listOf("SSLStripping", "CertificatePinning", "InvalidCertificate", "Captive", "MitmTLSDowngrade"),
            threats.map { it.key })
        assertEquals(listOf("true", "false", "true", "false", "false"), threats.map { it.value })
        assertEquals(listOf("InvalidCertificate"), reported)
        assertEquals(listOf("MITM_DETECTION:INVALID_CERT"), events)
    }
}
