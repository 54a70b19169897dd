package com.obvoza.registration

import app.mtp.PinnedHttpClient
import app.registration.HttpFetcher
import device.DeviceSupport
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GwRepositoryTest {
    private val urls = mutableListOf<String>()

    private fun repository(code: Int, body: String): GwRepository {
        val answer = Interceptor { chain ->
            urls += chain.request().url.toString()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }
        val client = PinnedHttpClient(OkHttpClient.Builder(), "ua", emptySet(), null, 5, listOf(answer))
        val support = DeviceSupport(null, null, null, null, null, null, null, null, null)
        return GwRepository(HttpFetcher(client), app.mtp.HttpClient(OkHttpClient.Builder(), "ua", emptyList()), support)
    }

    @Test
    fun lookupHashesTheTidAndReadsTheAnswer() = runBlocking {
        val repository = repository(200, """{"address":"gw.example"}""")
        assertEquals(GatewayLookupResult.Found("gw.example"), repository.discoverGatewayForTid("tid-1"))
        val hashed = java.security.MessageDigest.getInstance("SHA-256").digest("tid-1".toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertTrue(urls.single(), urls.single().endsWith("aadtidh=$hashed"))
        assertEquals(GatewayLookupResult.NotOnboarded, repository(404, "").discoverGatewayForCustomer("C42"))
        assertTrue(repository(200, "{}").discoverGatewayForTid("t") is GatewayLookupResult.Error)
    }
}
