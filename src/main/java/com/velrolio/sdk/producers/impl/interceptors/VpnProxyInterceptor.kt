/*
 * Rewrites every outgoing request before it is sent. Requests for methods without DeviceAuthorized
 * are moved onto the API host. An existing Authorization value is given a Bearer prefix and paired
 * with an Origin header. Calls to PublicInfoEndpoint methods, when the active profile is not split
 * tunnel, leave the chain and go through a separate OkHttpClient that uses the supplied proxy.
 * That client is kept in cachedClient between calls.
 */
package com.velrolio.sdk.producers.impl.interceptors

import app.api.DeviceAuthorized
import app.api.PublicInfoEndpoint
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import com.velrolio.sdk.producers.impl.VpnProfilesRepository
import retrofit2.Invocation
import urls.UrlBuilder
import app.user.UserRepository
import java.net.Proxy

/**
 * SDP proxy interceptor
 *
 */

class VpnProxyInterceptor(
  private val endpointUrls: UrlBuilder,
  private val vpnProfilesRepository: VpnProfilesRepository,
  private val userRepository: UserRepository,
  private val proxyProvider: () -> Proxy,
) : Interceptor {
  private var cachedClient: OkHttpClient? = null
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val oldUrl = request.url
    val proxyUrl = endpointUrls.apiUrl.toHttpUrl()
    val invocation = request.tag(Invocation::class.java)
    val deviceAuthorized = invocation?.method()?.getAnnotation(DeviceAuthorized::class.java)

    // Only the scheme and host come from the API URL. The path, query and the original port are
    // kept, so a request on port 8443 stays on 8443.
    val newUrl = if (deviceAuthorized == null) {
      oldUrl.newBuilder()
        .scheme(proxyUrl.scheme)
        .host(proxyUrl.host)
        .port(oldUrl.port)
        .build()
    } else {
      oldUrl
    }

    val builder = request.newBuilder()
      .url(newUrl)

    // Auth headers are only added when the request carries a token.
    chain.request().header(AUTHORIZATION)?.let { token ->
      builder
        .header(AUTHORIZATION, "Bearer $token")
        .header("Origin", String.format(endpointUrls.hostTemplate, userRepository.userName))
    }

    // Requests without a Retrofit Invocation tag never take the proxy route.
    val useSdpProxy = invocation?.method()?.getAnnotation(PublicInfoEndpoint::class.java) != null
    val proxyRequest = builder.build()

    // A request sent through the separate client skips the rest of the chain, so later
    // interceptors and the outer client's settings do not apply to it.
    return if (useSdpProxy && !isSplitTunnel()) {
      val sdpProxy = proxyProvider.invoke()
      // Check proxy address, if they are changed - recreate okhttp client
      val client = if (cachedClient?.proxy?.address() != sdpProxy.address()) {
        createClient(sdpProxy)
      } else {
        // Reached when the two addresses match. This includes a first call whose proxy has a null
        // address, where the elvis builds the first client.
        cachedClient ?: createClient(sdpProxy)
      }
      cachedClient = client
      // Evict pooled connections before sending the request
      client.connectionPool.evictAll()
      client.newCall(proxyRequest).execute()
    } else {
      chain.proceed(proxyRequest)
    }
  }

  private fun isSplitTunnel(): Boolean {
    // With no active profile the result is false, so the proxy route is taken.
    return vpnProfilesRepository.activeProfile()?.isSplitTunnel ?: false
  }

  private fun createClient(proxy: Proxy): OkHttpClient {
    return OkHttpClient.Builder()
      .proxy(proxy)
      .build()
  }

  companion object {
    private const val AUTHORIZATION = "Authorization"
  }
}
