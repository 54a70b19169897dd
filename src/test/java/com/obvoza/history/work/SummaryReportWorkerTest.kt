package com.obvoza.history.work

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import app.prefs2.AppSettings
import com.gallarix.core.policy.enums.RiskLevel
import com.obvoza.components.ObvozaApplication
import com.obvoza.history.db.HistoryItemType
import notifications.AppNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        val worker = SummaryReportWorker(context, testWorkerParameters())
        repeat(2) { worker.historyManager.addItem(HistoryItemType.APP_THREAT_FOUND, RiskLevel.HI, null) }
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        assertEquals(before + 1, notifications.allNotifications.size)
        // The week's threat count is shown in the notification's text.
        val text = notifications.getNotification(AppNotification.SUMMARY_REPORT.ordinal).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        assertTrue(text, text.endsWith("2"))
    }
}
