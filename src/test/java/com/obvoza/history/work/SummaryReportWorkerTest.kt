package com.obvoza.history.work

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.prefs2.AppSettings
import com.obvoza.components.ObvozaApplication
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.Executor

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
        assertEquals(ListenableWorker.Result.success(), SummaryReportWorker(context, parameters()).doWork())
        assertEquals(before, notifications.allNotifications.size)

        settings.putBoolean(AppSettings.BooleanSettingKey.HISTORY_SCREEN_ENABLED, true)
        assertEquals(ListenableWorker.Result.success(), SummaryReportWorker(context, parameters()).doWork())
        assertEquals(before + 1, notifications.allNotifications.size)
    }

    // WorkManager builds the job's worker through this constructor
    private fun parameters() = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(),
        WorkerParameters.RuntimeExtras(), 0, 0, Executor { it.run() }, Dispatchers.Unconfined,
        WorkManagerTaskExecutor(Executor { it.run() }), object : WorkerFactory() {
            override fun createWorker(c: Context, name: String, p: WorkerParameters): ListenableWorker? = null
        },
        ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
        ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() })
}
