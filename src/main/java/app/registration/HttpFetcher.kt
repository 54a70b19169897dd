/*
 * Runs requests through the pinned client and returns the response body as text, or throws it as
 * the message of an IOException when the status is not successful.
 */
package app.registration

import app.mtp.HttpRequest
import app.mtp.PinnedHttpClient
import okhttp3.Response
import java.io.IOException

class HttpFetcher(private val client: PinnedHttpClient) {
  @Throws(IOException::class)
  fun fetchBody(request: HttpRequest): String {
    val preparedRequest = request.toBuilder().applyDefaults().build()
    // use closes the response on every path, including the throw that carries the error body.
    client.execute(preparedRequest).use {
      val body = it.body!!.string()
      if (it.isSuccessful) {
        return body
      }
      throw IOException(body)
    }
  }

  @Throws(IOException::class)
  fun requestUrl(url: String): Response = client.get(url, null)
}
