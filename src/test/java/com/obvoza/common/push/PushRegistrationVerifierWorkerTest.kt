package com.obvoza.common.push

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import com.obvoza.components.testWorkerParameters
import device.DeviceSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushRegistrationVerifierWorkerTest {

    @Test
    fun aVerificationThatThrowsIsRetriedNotReportedAsSuccess() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val worker = PushRegistrationVerifierWorker(context, testWorkerParameters(PushRegistrationVerifierWorker.buildInputData("test")))
        val failingCheck = object : DeviceSupport(context, null, null, null, null, null, null, null, null) {
            override fun isGooglePlayServicesAvailable(): Boolean = throw IllegalStateException("check failed")
        }
        worker.pushRegistrationManager = PushRegistrationManager(failingCheck, worker.pushRegistrationManager.logger, worker.pushRegistrationManager.workManager)

        assertEquals(ListenableWorker.Result.retry(), worker.doWork())
    }
}
