package app.api3

import app.detection.collect.AnalyticsTracker
import attributes.ServerAttributesRequest
import com.gallarix.core.server.apis.IClientApiMethodUtil
import java.io.File
import java.io.IOException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import request.ThreatFactorsRequest

class ThreatFactorsApiTest {
    private val sent = mutableListOf<Pair<String, String>>()
    private var reply: () -> String = { "" }
    private val client = object : IClientApiMethodUtil {
        override fun invokeRequest(jsonRequest: String, serverApiClass: String): String {
            sent += jsonRequest to serverApiClass
            return reply()
        }

        override fun invokeMultipartRequest(files: List<File>, jsonRequest: String, serverApiClass: String) = Unit
    }
    private val errors = mutableListOf<Throwable>()
    private val tracker = object : AnalyticsTracker {
        override fun trackEvent(event: AnalyticsTracker.EventKey?) = Unit
        override fun logEvent(event: String?, params: Map<String, Any>?) = Unit
        override fun recordTiming(time: String?, duration: Long) = Unit
        override fun trackEventWithParams(event: AnalyticsTracker.EventKey?, params: Map<String, Any>?) = Unit
        override fun reportError(throwable: Throwable) {
            errors += throwable
        }
    }

    @Test
    fun fetchSendsTheHashesAndReadsEachAppsFactorsBack() {
        reply = { """{"result":[{"hash":"h1","threatFactors":["TF_A","TF_B"]}]}""" }

        val response = ThreatFactorsApi(client, tracker).fetchDetectedAttributes(ThreatFactorsRequest(listOf("h1", "h2")), "")

        assertEquals("""{"hashes":["h1","h2"]}""", sent.single().first)
        assertEquals("h1", response.result!!.single().hash)
        assertArrayEquals(arrayOf("TF_A", "TF_B"), response.result!!.single().threatFactors)
    }

    @Test
    fun aFailedCallIsReportedAndThrownOn() {
        val failure = IOException("gateway down")
        reply = { throw failure }

        assertThrows(IOException::class.java) { ThreatFactorsApi(client, tracker).syncThreatFactors("{}", "h1") }
        assertSame(failure, errors.single())
    }

    @Test
    fun serverDetectedAttributesAreReadFromTheReply() {
        reply = { """{"threatsList":["TF_X"]}""" }

        val response = ServerDetectedAttributesMethod(client).execute(ServerAttributesRequest("d1"), "")

        assertEquals("""{"hashedDeviceId":"d1"}""", sent.single().first)
        assertEquals(listOf("TF_X"), response.threatsList)
    }
}
