package devices

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import app.api2.PropertyDao
import app.cleanup.ClearDataJobRunner
import app.cleanup.DataClearJob
import app.component.AppDatabaseManager
import app.config.CacheFiles
import app.config.DeviceChecks
import app.config.ThreatRepository
import app.detection.PolicyDownloadScheduler
import app.events.SettingsStore
import app.factories.VersionCacheWorker
import app.prefs2.AppSettings
import app.scan3.AppListScheduler
import app.stats.WorkStatisticsTracker
import com.gallarix.core.common.utils.AES256Cipher
import com.gallarix.core.device.properties.model.DeviceProperty
import crypto.StringCipher
import dailytask.DailyTasksScheduler
import devices.ConnectivityEvent.ConnectivityEventType
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import solleza.LogWriter
import threat.MalwareInfo
import threat.store.ThreatManager
import work.WorkScheduler
import work.WorkerHolder

@RunWith(RobolectricTestRunner::class)
class BaseDeviceManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("dm", Context.MODE_PRIVATE), AES256Cipher(null), plain)
    private val calls = mutableListOf<String>()
    private val work = object : WorkScheduler({ WorkManager.getInstance(context) }, WorkStatisticsTracker(), WorkerHolder(context)) {
        override fun cancelAllWork() { calls += "cancelAll" }
        override fun cancelWork(worker: Class<out ListenableWorker>) { calls += "cancel " + worker.simpleName }
    }
    private val checks = object : DeviceChecks(context, null, settings, context.packageManager, null, null) {
        override fun getPackageHash(pkg: String) = ""
        override fun reportProperties(property: DeviceProperty) {}
    }
    private val properties = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PropertyDao::class.java)) { _, m, _ ->
        calls += "properties " + m.name; null
    } as PropertyDao
    private val threats = ThreatManager(null, null, ThreatRepository(AppDatabaseManager(context) { null }), context.packageManager)
    private val manager = object : BaseDeviceManager(context, settings, AppListScheduler(context, checks, work),
        VersionCacheWorker(settings, properties, work, CacheFiles(context)), checks,
        PolicyDownloadScheduler(work, settings, ListenableWorker::class.java), LogWriter(settings, work),
        ClearDataJobRunner(listOf(DataClearJob { calls += "job" })), threats, DailyTasksScheduler(work), { null }, work) {
        override fun getDeviceId(): String? = null
        override fun logEvent(event: String, extra: String?) {}
    }

    @Test
    fun aRegisteredDeviceIsRemovedOnceAndItsListenersAreTold() {
        val heard = mutableListOf<ConnectivityEventType>()
        manager.registerListener { heard += it }
        settings.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
        threats.addThreat(MalwareInfo("some.app", "App", false).apply { threatId = "t1"; isActive = true })

        manager.onDeviceRemoved()
        assertEquals(listOf(ConnectivityEventType.DEVICE_REMOVED), heard)
        assertTrue(settings.getBoolean(SettingsStore.BooleanKey.FIRST_RUN))
        assertTrue(threats.threats.isEmpty())
        assertTrue(calls.containsAll(listOf("cancelAll", "job", "properties clear")))

        // an unregistered device is not removed again
        calls.clear()
        manager.onDeviceRemoved()
        assertEquals(1, heard.size)
        assertTrue(calls.isEmpty())
    }
}
