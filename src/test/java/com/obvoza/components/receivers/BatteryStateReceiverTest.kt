package com.obvoza.components.receivers

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.gallarix.core.common.work_manager.worker.ScheduleJobWorker
import com.obvoza.components.workmanager.worker.AppUploadWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.obvoza.components.testWorkerParameters

@RunWith(RobolectricTestRunner::class)
class BatteryStateReceiverTest {

    @Test
    fun usbPluggedInQueuesTheAppUploadJobWhoseWorkerRunsItsHandler() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // What the manifest's startup provider does on a device
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        BatteryStateReceiver.usbConnected = null

        BatteryStateReceiver().onReceive(context, Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB))

        // The job waits 30 s in ScheduleJobWorker, which then starts the type's own worker
        val queued = WorkManager.getInstance(context).getWorkInfosByTag("APP_UPLOAD_JOB").get().single()
        assertTrue(ScheduleJobWorker::class.java.name in queued.tags)
        assertEquals(WorkInfo.State.ENQUEUED, queued.state)
        assertEquals(ListenableWorker.Result.success(), AppUploadWorker(context, testWorkerParameters()).doWork())
    }
}
