package com.obvoza.history.work

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import app.prefs2.AppSettings
import com.obvoza.components.ObvozaApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.obvoza.components.testWorkerParameters

@RunWith(RobolectricTestRunner::class)
class SummaryReportWorkerTest {

    @Test
    fun theWeeklyReportIsNotifiedOnlyWhileThePolicyEnablesIt() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        val settings = (context as ObvozaApplication).sbmPersistenceManager
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        val before = notifications.allNotifications.size

        settings.putBoolean(AppSettings.BooleanSettingKey.HISTORY_SCREEN_ENABLED, false)
        assertEquals(ListenableWorker.Result.success(), SummaryReportWorker(context, testWorkerParameters()).doWork())
        assertEquals(before, notifications.allNotifications.size)

        settings.putBoolean(AppSettings.BooleanSettingKey.HISTORY_SCREEN_ENABLED, true)
        assertEquals(ListenableWorker.Result.success(), SummaryReportWorker(context, testWorkerParameters()).doWork())
        assertEquals(before + 1, notifications.allNotifications.size)
    }
}
