/*
 * Requests the account from the credential API with the stored access token and emits the
 * response's accessToken as a single value on the IO dispatcher. Failed or bodiless responses are
 * retried, and an empty string is emitted once every attempt has failed.
 */
package app.injection.assist

import app.di.analysis.Logger
import app.session.AuthSessionStore
import app.vpn.service.CredentialApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.time.Duration.Companion.seconds

class FetchPublicIpUseCase(
  private val authRepository: AuthSessionStore,
  private val remoteRepository: CredentialApi,
) {
  companion object

  // Tries up to 4 times, waiting one second longer after each failure, then emits an empty fallback.
  suspend operator fun invoke(): Flow<String> = flow {
    // Runs once, before any attempt, so a missing token throws to the collector instead of being
    // retried.
    val token = authRepository.getAccessToken()!!
    repeat(4) { attempt ->
      var fetched: String? = null
      try {
        val call = remoteRepository.fetchAccount(token = token)
        call.body()?.let {
          if (call.isSuccessful) {
            fetched = it.accessToken
          }
        }
        // Throwing here sends an unsuccessful or empty response through the same logging and
        // backoff path as a network exception.
        if (fetched == null) throw IllegalStateException("Fetch failed: ${call.errorBody()?.string()}")
      } catch (t: Throwable) {
        val nextRetry = if (attempt + 1 < 4) ", next retry in ${attempt + 1}s" else ""
        Logger.logErrorWithThrowable(
          tag = "FetchPublicIpUseCase",
          message = "Error: ${t.message}, retry number ${attempt + 1}/4$nextRetry",
        )
        // Delays are 1s, 2s and 3s after the first three failures, with no wait after the fourth.
        if (attempt + 1 < 4) delay((attempt + 1).seconds)
      }
      fetched?.let {
        emit(it)
        // Ends the flow so the remaining attempts and the fallback never run.
        return@flow
      }
    }
    Logger.logErrorWithThrowable("FetchPublicIpUseCase", "All 4 retries failed, emitting fallback")
    emit("")
  }
    .flowOn(Dispatchers.IO)
}
