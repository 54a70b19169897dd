package com.obvoza.keep_alive.job

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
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
import java.util.UUID
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class KeepAliveWorkerTest {

    @Test
    fun aFailedKeepAliveIsRetriedOnceAndNotRecorded() {
        // An unregistered device has no gateway, so the keep-alive request can't be built
        val context = ApplicationProvider.getApplicationContext<Context>()
        val settings = (context as ObvozaApplication).sbmPersistenceManager

        assertEquals(ListenableWorker.Result.retry(), KeepAliveWorker(context, parameters(0)).doWork())
        assertEquals(ListenableWorker.Result.success(), KeepAliveWorker(context, parameters(1)).doWork())
        assertEquals(0L, settings.getLong(AppSettings.LongSettingKey.LAST_KEEP_ALIVE_TIMESTAMP))
    }

    // WorkManager builds the job's worker through this constructor
    private fun parameters(attempt: Int) = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(),
        WorkerParameters.RuntimeExtras(), attempt, 0, Executor { it.run() }, Dispatchers.Unconfined,
        WorkManagerTaskExecutor(Executor { it.run() }), object : WorkerFactory() {
            override fun createWorker(c: Context, name: String, p: WorkerParameters): ListenableWorker? = null
        },
        ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
        ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() })
}
