/*
 * Tags each request with a fresh random UUID header, then logs the request before sending and the
 * response code with round-trip milliseconds afterwards, both lines carrying the same id so they
 * can be matched.
 */
package app.network.interceptors

import app.logging.logInfo
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import app.log.LogCategory
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CorrelationIdInterceptor : Interceptor {

    companion object {

        private const val headerName = "X-sbm-correlation-id"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // A new UUID is generated on every call, so no two requests share an id.
        val id: String = UUID.randomUUID().toString()
        val request: Request = chain.request().newBuilder()
            .header(headerName, id)
            .build()
        logInfo(LogCategory.NETWORK_CALL, "Sending request to ${request.url} with id - $id")

        // The timer starts after the send log line, so the reported time mostly covers
        // chain.proceed.
        val t1 = System.nanoTime()
        val response: Response = chain.proceed(request)
        logInfo(
            LogCategory.NETWORK_CALL,
            "<-- ${response.code} ${request.url} id - $id (${elapsedMillis(t1)} ms)",
        )

        return response
    }

    /** @return elapsed time since [startNanos] in ms */
    fun elapsedMillis(startNanos: Long): Long {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos)
    }
}
