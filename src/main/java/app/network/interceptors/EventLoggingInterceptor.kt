/*
 * Records a persistent event for each request whose encoded path contains any tracked prefix, once
 * the response has arrived. The event name comes from the last path segment, or from the simple
 * class name in the apiClass query parameter when that segment is exactly "api". The extra text
 * holds the response code and the full URL.
 */
package app.network.interceptors

import app.logging.logDebug
import java.io.IOException
import app.log.LogCategory
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import melroren.PersistentEventLogger

class EventLoggingInterceptor(private val persistentEventsApi: PersistentEventLogger) :
    Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val response = chain.proceed(request)

        // Checked after proceed so the response code is available; untracked URLs pass through
        // with no event.
        if (request.url.matchesTrackedPath()) {
            logEvent(request.url, response.code)
        }
        return response
    }

    /**
     * For example, apiClass=com.x.UserApi gives "UserApi"; without the parameter the name falls
     * back to "api".
     */
    fun HttpUrl.apiName(): String =
        this.queryParameter("apiClass")?.substringAfterLast('.') ?: "api"

    fun HttpUrl.matchesTrackedPath(): Boolean =
        TRACKED_PATH_PREFIXES.any { prefix -> encodedPath.contains(prefix) }

    fun logEvent(url: HttpUrl, responseCode: Int) {
        val lastPathSegment = url.pathSegments.lastOrNull() ?: return

        // A path ending in /api/?apiClass=a.b.Login yields the event "URL_Login"; a path ending in
        // /register yields "URL_register".
        val event = "URL_${if (lastPathSegment == "api") url.apiName() else lastPathSegment}"
        val extra = "[$responseCode] Url: $url"

        logDebug(LogCategory.APPLICATION, "Logging event: $event extra: $extra")

        persistentEventsApi.addEvent(event, extra)
    }

    companion object {
        val TRACKED_PATH_PREFIXES = listOf("device-registration/v1/", "registrator/v1/", "/prod/")
    }
}
