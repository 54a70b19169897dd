package com.obvoza.registration.worker

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import app.prefs2.AppSettings.StringSettingKey
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.TestGateway
import com.obvoza.components.testWorkerParameters
import com.obvoza.registration.exception.RegistrationException
import com.obvoza.registration.model.RegistrationStatus
import com.obvoza.registration.model.RegistrationType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegistrationWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<ObvozaApplication>()
    private val finished = mutableListOf<RegistrationStatus.Finished>()

    @Test
    fun aCodeTheGatewayKnowsRegistersTheDeviceAndAnUnknownOneLeavesItUnregistered() = TestGateway("20461").use { gateway ->
        app.registrationManager.setRegistrationListener { if (it is RegistrationStatus.Finished) finished.add(it) }
        app.sbmPersistenceManager.putString(StringSettingKey.SERVER, "http://${gateway.address}")

        val refused = register("10000")
        assertTrue(refused.exception is RegistrationException)
        assertFalse(app.registrationManager.isRegistered())

        assertEquals(null, register("20461").exception)
        assertTrue(app.registrationManager.isRegistered())
        assertFalse(app.sbmPersistenceManager.getString(StringSettingKey.DASHBOARD_DEVICE_ID).isNullOrEmpty())
    }

    /** Runs the registration job as WorkManager runs the one that registration schedules. */
    private fun register(code: String): RegistrationStatus.Finished {
        app.sbmPersistenceManager.putString(StringSettingKey.REGISTRATION_ID, code)
        val input = RegistrationWorker.createInputData(RegistrationType.CODE)
        assertEquals(ListenableWorker.Result.success(), runBlocking { RegistrationWorker(app, testWorkerParameters(input)).doWork() })
        return finished.single().also { finished.clear() }
    }
}
