package app.api3

import okhttp3.Headers

/** Fetches a gateway path with the given headers and hands back the body's bytes. */
interface HttpRequestSender {
    @Throws(Exception::class)
    fun send(path: String, headers: Headers): ByteArray
}
