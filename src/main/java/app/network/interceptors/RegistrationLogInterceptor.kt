/*
 * Appends a readable record of each request whose encoded path contains "register-code-separated"
 * to reg.log in the app's log directory, after the response arrives. Each record holds a local
 * timestamp, the URL, every request header, the request body, the response code and up to 256 KiB
 * of the response body, ended by a separator line. Body reads and the file write catch exceptions,
 * log them and fall back to placeholder text or skip the write, so failures in those steps are not
 * thrown to the caller.
 */
package app.network.interceptors

import android.content.Context
import app.logging.LogCollector
import app.logging.logError
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import app.log.LogCategory
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.apache.commons.io.FileUtils

class RegistrationLogInterceptor(private val context: Context) : Interceptor {

    companion object

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request: Request = chain.request()
        // Proceeding first lets the entry include the response; the request and response
        // themselves pass through unchanged.
        val response: Response = chain.proceed(request)

        if (request.url.encodedPath.contains("register-code-separated")) {
            appendToLog(buildLogEntry(request, response))
        }

        return response
    }

    // region: Helpers
    fun buildLogEntry(request: Request, response: Response): String {
        // Local device time without a zone, day first, on a 24-hour clock.
        val dtFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")
        val date =
            LocalDateTime.now().format(dtFormatter)

        return StringBuilder()
            .apply {
                append("Request [").append(date).append("]").appendLine()
                append("Url: ").append(request.url).appendLine()

                request.headers.apply {
                    append("headers:").appendLine()
                    for (i in 0 until size) {
                        append("\t").append(name(i)).append(" : ").append(value(i))
                            .appendLine()
                    }
                }

                append("Body: ").append(readRequestBody(request.body)).appendLine()
                append("Response:").appendLine()
                append("code: ").append(response.code).appendLine()
                append(readResponseBody(response)).appendLine()
                append("========================================================================")
                    .appendLine().appendLine()
            }
            .toString()
    }

    fun readRequestBody(requestBody: RequestBody?): String {
        try {
            if (requestBody == null) {
                return "no body"
            }

            val buffer = Buffer()
            // Serializes the body into a separate in-memory buffer so it can be decoded as text.
            requestBody.writeTo(buffer)
            val mediaType: MediaType? = requestBody.contentType()
            // Uses the charset declared in the content type, else UTF-8, including when there is
            // no content type.
            val charset = mediaType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

            return buffer.readString(charset)
        } catch (e: Exception) {
            logError(LogCategory.NETWORK_CALL, "Error logging request ", e)
        }

        return "can't read body"
    }

    fun readResponseBody(response: Response): String {
        try {
            // peekBody copies at most 262144 bytes (256 KiB) without consuming the original, so
            // the caller can still read the response; longer bodies appear truncated.
            val peekedBody = response.peekBody(262144)
            return peekedBody.string()
        } catch (e: Exception) {
            logError(LogCategory.NETWORK_CALL, "Error logging response", e)
        }

        return "can't read body"
    }

    fun appendToLog(text: String) {
        try {
            val logLocation: File = LogCollector.getLogDir(context)

            val file = File(logLocation, "reg.log")
            // The final true appends, so entries accumulate in reg.log across calls.
            FileUtils.writeStringToFile(file, text, "UTF-8", true)
        } catch (e: Exception) {
            logError(LogCategory.NETWORK_CALL, "Error logging registration", e)
        }
    }
    // endregion
}
