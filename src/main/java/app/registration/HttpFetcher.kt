package app.registration

import app.mtp.HttpRequest
import app.mtp.PinnedHttpClient
import n50.g0_2
import java.io.IOException

internal class HttpFetcher(private val client: PinnedHttpClient) {
  @Throws(IOException::class)
  fun fetchBody(request: HttpRequest): String {
    val preparedRequest = request.toBuilder().applyDefaults().build()
    client.execute(preparedRequest).use {
      // The body is read before the status check so a failed response's body becomes the
      // IOException message.
      val body = it.c().i()
      if (it.L0()) {
        return body
      }
      throw IOException(body)
    }
  }

  @Throws(IOException::class)
  fun requestUrl(url: String): g0_2 = client.get(url, null)
}
