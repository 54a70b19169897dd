package com.velrolio.sdk.producers.impl.interceptors

import app.api.AccountApi
import app.session.AuthSessionStore
import app.config2.AuthFailurePublisher
import app.config2.SessionManager.AuthFailure
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import sdp.request.SdpRefreshTokenRequest
import retrofit2.Retrofit
import vpn.settings.VpnSettingsManager
import urls.UrlBuilder
import app.user.UserRepository
import java.util.concurrent.TimeUnit

/**
 * This class is responsible for adding authorization header into request and
 * refreshing token if needed.
 *
 */
class TokenAuthenticator(
  private val builder: Retrofit.Builder,
  private val authRepository: AuthSessionStore,
  private val userRepository: UserRepository,
  private val sdpRepository: VpnSettingsManager,
  private val authFailurePublisher: AuthFailurePublisher,
  private val endpointUrls: UrlBuilder,
) : Authenticator {
  /*
   * OkHttp calls this method when a request was rejected by the server.
   *
   * If the response is a 401, the stored refresh token is used to obtain a new
   * access token first.
   *
   * Returning a request with the updated header(s) tells OkHttp to retry;
   * returning null gives up and reports the failure.
   *
   */
  override fun authenticate(route: Route?, response: Response): Request? {
    // Checked before any token lookup, so a pending logout is reported as AutoLogout ahead of
    // every other failure.
    if (authRepository.isLoggedOutAt()) {
      authFailurePublisher.emitFailure(AuthFailure.AutoLogout)
      return null
    }
    val refreshToken = authRepository.getRefreshToken()
    val accessToken = authRepository.getAccessToken()
    // Gives up here only when both tokens are missing or empty; an access token without a refresh
    // token reaches AccessTokenExpired below.
    if (refreshToken.isNullOrEmpty() && accessToken.isNullOrEmpty()) {
      authFailurePublisher.emitFailure(AuthFailure.Unauthorized)
      return null
    }

    /**
     * Try to refresh token only once, otherwise we can enter an endless loop of reauthentication
     */
    if (countResponses(response) >= 2) {
      authFailurePublisher.emitFailure(AuthFailure.RefreshTokenInvalid)
      return null
    }
    // Serializes refreshes when several requests on this instance are rejected at once.
    synchronized(this) {
      // A request sent without an Authorization header is not retried, and no failure is emitted.
      if (response.request.header("Authorization") == null) {
        return null
      }

      // Tokens are read again here, since another request may have refreshed them while this one waited.
      val currentRefreshToken = authRepository.getRefreshToken()
      val currentAccessToken = authRepository.getAccessToken()
      if (currentRefreshToken.isNullOrEmpty()) {
        authFailurePublisher.emitFailure(AuthFailure.AccessTokenExpired)
        return null
      }
      // Responses other than 401, or a session already refreshed meanwhile, skip the refresh and are
      // retried with the currently stored access token.
      if (response.code == 401 && currentAccessToken == accessToken &&
        !refreshSession(currentAccessToken, currentRefreshToken)
      ) {
        authFailurePublisher.emitFailure(AuthFailure.RefreshTokenFailed)
        return null
      }

      /**
       * Perform request with updated auth token.
       */
      return response.request.newBuilder()
        .header("Authorization", bearerHeader(authRepository.getAccessToken()))
        .header("Origin", String.format(endpointUrls.hostTemplate, userRepository.userName))
        .build()
    }
  }

  /**
   * Get new tokens and store them in the repositories
   */
  private fun refreshSession(token: String?, refreshToken: String): Boolean {
    // Runs synchronously on the calling OkHttp thread while the lock is held.
    val response = builder.build().create(AccountApi::class.java)
      .refreshToken(
        token.orEmpty(),
        token.orEmpty(),
        SdpRefreshTokenRequest(refreshToken)
      ).execute()

    val body = response.body()
    if (response.isSuccessful && body != null) {
      val data = body.data
      authRepository.setAccessToken(data?.accessToken)
      authRepository.setRefreshToken(data?.refreshToken)
      sdpRepository.setToken(data?.tcpToken)
      val accessTokenExpire = data?.accessTokenExpire?.toLong()
      // A missing or zero expiry keeps the stored value; 3600 seconds is stored as 3600000 ms.
      if (accessTokenExpire != null && accessTokenExpire != 0L) {
        authRepository.setAccessTokenExpiry(TimeUnit.SECONDS.toMillis(accessTokenExpire))
      }

      val refreshTokenExpire = data?.refreshTokenExpire?.toLong()
      if (refreshTokenExpire != null && refreshTokenExpire != 0L) {
        authRepository.setRefreshTokenExpiry(TimeUnit.SECONDS.toMillis(refreshTokenExpire))
      }

      return true
    }

    // A non-successful response or an empty body leaves every stored token unchanged.
    return false
  }

  /**
   * This method will build bearer token authentication string
   */
  private fun bearerHeader(token: String?) = String.format("Bearer %s", token)

  /**
   * Count responses to avoid infinite reauthentication loop
   */
  private fun countResponses(response: Response): Int {
    // Starts at 1 for this response and adds one per priorResponse, stopping at 3 because callers
    // only compare against 2.
    var result = 1
    var r = response
    while (r.priorResponse?.also { r = it } != null) {
      result++
      if (result >= 3) return result
    }
    return result
  }
}
