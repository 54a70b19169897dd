package com.velrolio.sdk.producers.impl.interceptors

import app.config2.SessionManager.AuthFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import di.testVpnGraph
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class TokenAuthenticatorTest {
    private val graph = testVpnGraph()
    private val sessions = graph.authSessionStoreProvider.get()
    private val authenticator = graph.tokenAuthenticatorProvider.get()
    private val failures = mutableListOf<AuthFailure>()

    init {
        CoroutineScope(Dispatchers.Unconfined).launch {
            graph.authFailurePublisherProvider.get().failureFlow.collect { failures += it }
        }
    }

    private fun rejected(code: Int, prior: Response? = null) = Response.Builder()
        .request(Request.Builder().url("https://sdp.example.test/api").header("Authorization", "Bearer old").build())
        .protocol(Protocol.HTTP_1_1).code(code).message("rejected").priorResponse(prior).build()

    @Test
    fun aRejectedRequestIsGivenUpWithTheReasonTheSessionCannotGoOn() {
        assertNull(authenticator.authenticate(null, rejected(401)))
        sessions.setAccessToken("access")
        assertNull(authenticator.authenticate(null, rejected(401)))
        sessions.setRefreshToken("refresh")
        assertNull(authenticator.authenticate(null, rejected(401, rejected(401))))
        sessions.setLogoutTime(1)
        assertNull(authenticator.authenticate(null, rejected(401)))

        assertEquals(
            listOf(AuthFailure.Unauthorized, AuthFailure.AccessTokenExpired, AuthFailure.RefreshTokenInvalid, AuthFailure.AutoLogout),
            failures,
        )
    }

    @Test
    fun aRequestRejectedForAnotherReasonIsRetriedWithTheStoredToken() {
        sessions.setAccessToken("access")
        sessions.setRefreshToken("refresh")

        val retry = authenticator.authenticate(null, rejected(407))

        assertEquals("Bearer access", retry?.header("Authorization"))
        assertEquals(emptyList<AuthFailure>(), failures)
    }

    @Test
    fun aRequestThatWaitedWhileAnotherRefreshedTheSessionIsRetriedWithTheNewToken() {
        sessions.setAccessToken("access")
        sessions.setRefreshToken("refresh")
        var retry: Request? = null
        lateinit var waiting: Thread
        synchronized(authenticator) {
            waiting = thread { retry = runCatching { authenticator.authenticate(null, rejected(401)) }.getOrNull() }
            while (waiting.state != Thread.State.BLOCKED || waiting.stackTrace.firstOrNull()?.methodName != "authenticate") {
                Thread.sleep(5)
            }
            sessions.setAccessToken("access2")
            sessions.setRefreshToken("refresh2")
        }
        waiting.join(10_000)

        assertEquals("Bearer access2", retry?.header("Authorization"))
        assertEquals(emptyList<AuthFailure>(), failures)
    }
}
