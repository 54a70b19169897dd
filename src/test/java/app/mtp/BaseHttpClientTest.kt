package app.mtp

import net.jalvovia.HttpMethod
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseHttpClientTest {
    private val methods = mutableListOf<String>()
    private val answer = Interceptor { chain ->
        methods += chain.request().method
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("ok")
            .body("".toResponseBody()).build()
    }
    private val client = PinnedHttpClient(OkHttpClient.Builder(), "ua", emptySet(), null, 5, listOf(answer))

    @Test
    fun deleteIsSentAsDeleteOnBothPaths() {
        client.executeRequest(HttpMethod.DELETE, "https://gw.example/a", null, null).close()
        client.execute(HttpRequest.RequestBuilder().url("https://gw.example/a").setStringBody(HttpMethod.DELETE, "").build()).close()
        assertEquals(listOf("DELETE", "DELETE"), methods)
    }
}
