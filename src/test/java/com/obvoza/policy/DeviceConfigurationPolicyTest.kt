package com.obvoza.policy

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.work.WorkManager
import app.di2.AppComponent
import com.gallarix.core.components.receivers.ApkUpdateReceiver
import com.gallarix.core.device.properties.DevicePropertiesWorker
import com.obvoza.components.BaseApplication
import com.obvoza.security.fox.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The device configuration's flags, limits and intervals reach the jobs that read them. */
@RunWith(RobolectricTestRunner::class)
class DeviceConfigurationPolicyTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication
    private val graph = app.sbmComponent as AppComponent.AppComponentImpl

    @Test
    fun aPolicysDevicePropertiesIntervalReschedulesThatReport() {
        // onboarding schedules the report at the default interval
        graph.appStateProvider.get().applyPolicyChange(PolicyDownloadEvent.ON_BOARDING_COMPLETE)
        graph.applyPolicy(""""send_device_info_interval":"7200000"""")

        val name = graph.workSchedulerProvider.get().buildUniqueName(DevicePropertiesWorker::class.java.name, false)
        val report = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single()
        assertEquals(7_200_000L, report.periodicityInfo!!.repeatIntervalMillis)
    }

    @Test
    fun aPolicysBulkKeysMakeSixQuickInstallsPostTheBulkAlert() {
        graph.applyPolicy(""""bulk_installation_alert_enabled":"true","bulk_count_threshold":"5","bulk_mode_interval":"60000"""")

        repeat(6) {
            ApkUpdateReceiver().onReceive(app, Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app$it")))
        }

        val titles = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString() }
        assertEquals(listOf(app.getString(R.string.bulk_notification_title)), titles)
    }
}
