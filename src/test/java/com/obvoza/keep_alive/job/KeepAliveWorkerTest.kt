package com.obvoza.keep_alive.job

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import app.prefs2.AppSettings
import com.obvoza.components.ObvozaApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.obvoza.components.testWorkerParameters

@RunWith(RobolectricTestRunner::class)
class KeepAliveWorkerTest {

    @Test
    fun aFailedKeepAliveIsRetriedOnceAndNotRecorded() {
        // An unregistered device has no gateway, so the keep-alive request can't be built
        val context = ApplicationProvider.getApplicationContext<Context>()
        val settings = (context as ObvozaApplication).sbmPersistenceManager

        assertEquals(ListenableWorker.Result.retry(), KeepAliveWorker(context, testWorkerParameters(attempt = 0)).doWork())
        assertEquals(ListenableWorker.Result.success(), KeepAliveWorker(context, testWorkerParameters(attempt = 1)).doWork())
        assertEquals(0L, settings.getLong(AppSettings.LongSettingKey.LAST_KEEP_ALIVE_TIMESTAMP))
    }
}
