package app.mtp

import net.jalvovia.HttpMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class HttpRequestTest {
    private fun builder() = HttpRequest.RequestBuilder().url("https://gw.example/api/v1/scan")

    @Test
    fun bodyFollowsTheMethodAndTheBuilderChecksItsInput() {
        val post = builder().acceptJson().post("{\"a\":1}").build()
        assertEquals(HttpMethod.POST, post.method)
        assertEquals(7L, post.createRequestBody().contentLength())
        assertEquals("application/json", post.headers["Accept"])
        assertEquals("application/json", post.headers["Content-Type"])
        assertEquals("https://gw.example/api/v1/scan", post.toBuilder().build().url.toString())

        assertEquals(0L, builder().put("").build().createRequestBody().contentLength())
        assertThrows(IllegalStateException::class.java) { builder().get().build().createRequestBody() }
        assertThrows(IllegalStateException::class.java) { builder().post(null) }
        assertThrows(IllegalStateException::class.java) { builder().setRetryCount(-1) }
        assertThrows(IllegalStateException::class.java) { HttpRequest.RequestBuilder().build() }
    }
}
