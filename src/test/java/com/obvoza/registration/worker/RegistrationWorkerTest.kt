package com.obvoza.registration.worker

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs2.AppSettings.StringSettingKey
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.TestGateway
import com.obvoza.registration.exception.RegistrationException
import com.obvoza.registration.model.RegistrationStatus
import com.obvoza.registration.model.RegistrationType
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegistrationWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<ObvozaApplication>()
    private val finished = LinkedBlockingQueue<RegistrationStatus.Finished>()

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

    /** Starts the registration job as the registration screen does, and waits (bounded) for its end. */
    private fun register(code: String): RegistrationStatus.Finished {
        app.sbmPersistenceManager.putString(StringSettingKey.REGISTRATION_ID, code)
        app.registrationManager.startRegistration(RegistrationType.CODE)
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            finished.poll(100, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("The registration job didn't end")
    }
}
