package com.gallarix.core.components.receivers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.detection.inject.CoreComponentHolder
import app.events.SettingsStore
import app.prefs2.AppSettings
import app.scan2.BulkDetector
import app.scan2.BulkListener
import app.scan3.AppListScheduler
import app.stats.WorkStatisticsTracker
import com.gallarix.core.common.utils.AES256Cipher
import crypto.StringCipher
import devices.ConnectivityEvent
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import receiver.ReceiverInjector
import work.WorkScheduler
import work.WorkerHolder

@RunWith(RobolectricTestRunner::class)
class ApkUpdateReceiverTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scheduled = mutableListOf<String?>()
    private val events = mutableListOf<String>()

    private inline fun <reified T> proxy(crossinline answer: (Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, args ->
            answer(args ?: emptyArray())
        } as T

    @Before
    fun setUp() {
        val plain = object : StringCipher {
            override fun encrypt(input: String) = input
            override fun decrypt(input: String) = input
        }
        val settings = AppSettings(context, context.getSharedPreferences("apk", Context.MODE_PRIVATE), AES256Cipher(null), plain)
        settings.putInt(SettingsStore.CounterKey.BULK_COUNT_THRESHOLD, 1)
        // records the package of each app-list scan that would go to WorkManager
        val workScheduler = object : WorkScheduler({ WorkManager.getInstance(context) }, WorkStatisticsTracker(), WorkerHolder(context)) {
            override fun scheduleOneTimeWork(workRequest: OneTimeWorkRequest, policy: ExistingWorkPolicy) {
                scheduled.add(workRequest.workSpec.input.getString("AppListProcessorWorker.receiver_package"))
            }
        }
        val scheduler = AppListScheduler(context, null, workScheduler)
        val bulk = BulkDetector(settings, proxy<BulkListener> { null }, scheduler, Handler(Looper.getMainLooper()))
        // the core graph injects the receiver as the app builds it
        CoreComponentHolder.coreComponent = Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(app.di.component.AppComponent::class.java)) { _, method, _ ->
            if (method.name != "receiverInjector") throw UnsupportedOperationException(method.name)
            proxy<ReceiverInjector> { args ->
                val receiver = args[0] as ApkUpdateReceiver
                receiver.eventLogger = proxy<ConnectivityEvent> { events += it[0] as String; null }
                receiver.bulkController = bulk
                receiver.appUpdateHandler = scheduler
                null
            }
        } as app.di.component.AppComponent
    }

    @After
    fun tearDown() {
        CoreComponentHolder.coreComponent = null
    }

    private fun receive(action: String, pkg: String, replacing: Boolean = false) = ApkUpdateReceiver().onReceive(context,
        Intent(action, Uri.parse("package:$pkg")).putExtra(Intent.EXTRA_REPLACING, replacing))

    @Test
    fun anUpdateIsScannedOnceAndABulkOfChangesWaitsForOneFullScan() {
        receive(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", replacing = true)
        assertEquals(emptyList<String>(), events)

        receive(Intent.ACTION_PACKAGE_REPLACED, "com.example.notes", replacing = true)
        assertEquals(listOf("com.example.notes"), scheduled)

        receive(Intent.ACTION_PACKAGE_ADDED, "com.example.maps")
        assertEquals(listOf("PACKAGE_UPDATE", "PACKAGE_UPDATE"), events)
        assertEquals(1, scheduled.size)

        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        assertEquals(listOf("com.example.notes", null), scheduled)
    }
}
