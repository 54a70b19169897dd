package com.velrino.ato

import com.velrino.ato.interfaces.ATOLogger
import com.velrino.ato.network.ATOResponseError
import com.velrino.ato.singleton.Logger
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ATOMainTest {
    private val errors = mutableListOf<ATOError>()

    @Before
    fun installLogger() {
        Logger.Instance.logger = object : ATOLogger {
            override fun log(priority: Int, vararg msg: String) {}
        }
    }

    @Test
    fun registrationFailuresMapToTheirErrors() {
        val main = ATOMain()
        main.initiateRegistration(false, "  ", {}, { errors += it })
        main.onInitiateRegistrationFailed("u@example.com", ATOResponseError(404, "nf"), { errors += it })
        main.onInitiateRegistrationFailed("u@example.com", ATOResponseError(500, "boom"), { errors += it })
        main.onInitiateRegistrationFailed("u@example.com", ATOResponseError(404, "io", IOException("down")), { errors += it })

        assertTrue(errors[0] is ATOError.InvalidInput)
        assertTrue(errors[1] is ATOError.RegistrationEmailNotFound)
        assertTrue(errors[2] is ATOError.ServerError)
        assertTrue(errors[3] is ATOError.FailedToExecuteRequest)
    }

    @Test
    fun anAlertReportWithoutAnAlertIdEndsInFailure() {
        ATOMain().reportAlert(" ", false, {}, { errors += it })

        assertTrue(errors.single() is ATOError.InvalidInput)
    }
}
