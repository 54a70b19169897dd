/*
 * Turns login state, credential policy and incoming error streams into logout decisions for the
 * user session. A StateFlow of login state drives everything: when it turns true, notification
 * updates start and collectors for auth failures and SDP errors are launched, and when it turns
 * false those are stopped again. Auth failures and mapped SDP errors both end in logout, which
 * cancels any pending auto-logout work, notifies the logout callback and sets the state to false.
 * Auto logout is a deadline derived from the session start time and the credential policy,
 * enforced immediately if already past or else scheduled as unique WorkManager work. start must be
 * called for any of the observation to begin.
 */
package app.config2

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.Operation
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.connection.SdpErrorHandler
import app.di.analysis.Logger
import app.injection2.LogoutCallback
import app.notification.VpnNotificationController
import app.sdp.SdpErrorEvent
import app.session.AuthSessionStore
import app.user.UserRepository
import com.velrolio.sdk.data.SdpErrorType
import com.velrolio.sdk.preferences.models.LogoutReason
import com.velrolio.sdk.sdp.inbound.CredentialPolicyValue
import com.bravetro.android.auth.worker.AutoLogoutWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import vpn.settings.VpnSettingsManager
import java.util.concurrent.TimeUnit

class SessionManager(
    private val appContext: Context,
    private val authRepository: AuthSessionStore,
    private val userRepository: UserRepository,
    private val sdpRepository: VpnSettingsManager,
    private val authFailurePublisher: AuthFailurePublisher,
    private val sdpErrorPublisher: SdpErrorHandler,
    private val logoutInteractor: LogoutCallback,
    private val vpnNotificationController: VpnNotificationController,
) {
    companion object {
        private const val TAG = "SessionManager"

        private const val AUTO_LOGOUT_WORK_NAME = "sase_auto_logout_work"

        // A TTL of 36500 days or more is treated as "no auto logout"
        fun computeAutoLogoutDeadline(
            sessionStartAt: Long,
            policy: CredentialPolicyValue,
        ): Long? {
            // An enforced policy uses the access-token lifetime, otherwise the refresh-token
            // lifetime.
            val ttlSec =
                if (policy.enforced) {
                    policy.accessTokenExpireInSec
                } else {
                    policy.refreshTokenExpireInSec
                }
            // A non-positive TTL also disables auto logout.
            if (ttlSec <= 0 || ttlSec >= TimeUnit.DAYS.toSeconds(36500L)) return null
            // Example: sessionStartAt=1_000_000 ms and ttlSec=3600 give 1_000_000 + 3_600_000 =
            // 4_600_000 ms.
            return sessionStartAt + TimeUnit.SECONDS.toMillis(ttlSec)
        }
    }

    private var loginStateJob: Job? = null
    private var sdpErrorJob: Job? = null
    private var authFailureJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Starts true only when both stored credentials are non-empty and the session store reports a
     * valid session, so a restored session resumes without a fresh login.
     */
    private val loggedInState: MutableStateFlow<Boolean> = MutableStateFlow(
        !sdpRepository.password.isNullOrEmpty() && !sdpRepository.username.isNullOrEmpty() && authRepository.hasValidSession(),
    )
    val isLoggedInFlow: StateFlow<Boolean> = loggedInState.asStateFlow()

    sealed class AuthFailure {
        object AutoLogout : AuthFailure()

        object AccessTokenExpired : AuthFailure()

        object Unauthorized : AuthFailure()

        object RefreshTokenFailed : AuthFailure()

        object RefreshTokenInvalid : AuthFailure()
    }

    /**
     * Despite its name, this cancels the unique auto-logout work and returns the cancel operation.
     */
    private fun getAutoLogoutWork(): Operation =
        WorkManager.getInstance(appContext).cancelUniqueWork(AUTO_LOGOUT_WORK_NAME)

    fun isLoggedIn(): Boolean = loggedInState.value

    fun logout(reason: LogoutReason) {
        Logger.logInfo(TAG, "Logging out user: ${reason.name}")
        // Cancelling first keeps a scheduled worker from firing a second logout after this one.
        getAutoLogoutWork()
        logoutInteractor.onLogout(reason)
        // Setting false makes the login-state collector stop notifications and cancel both error
        // collectors.
        loggedInState.value = false
    }

    fun onLoginSuccess() {
        Logger.logInfo(TAG, "User successfully logged in")
        // The start time recorded here is the base that applyCredentialPolicy adds the TTL to, so
        // a policy applied before any login works from whatever value the store already holds.
        authRepository.setStartedAt(System.currentTimeMillis())
        loggedInState.value = true
    }

    fun setLoggedIn(isLoggedIn: Boolean) {
        loggedInState.value = isLoggedIn
    }

    fun start() {
        Logger.logDebug(TAG, "Starting SessionManager")
        // Only this call begins collecting login state; no service starts until it runs.
        observeLoginState()
        if (isLoggedIn()) {
            // Catches a deadline that passed while the app was not running.
            enforceAutoLogoutIfExpired("SessionManager.start")
        }
    }

    fun applyCredentialPolicy(policy: CredentialPolicyValue) {
        val sessionStartAt = authRepository.getStartedAt()
        val forcedLogoutAt = computeAutoLogoutDeadline(sessionStartAt, policy)
        if (forcedLogoutAt == null) {
            // Stores 0 as the logout time and cancels pending work so a previous deadline cannot
            // still fire.
            authRepository.setLogoutTime(0L)
            getAutoLogoutWork()
            Logger.logInfo(TAG, "Auto logout disabled")
            return
        }

        authRepository.setLogoutTime(forcedLogoutAt)
        Logger.logInfo(
            TAG,
            "Auto logout deadline forcedLogoutAt=$forcedLogoutAt (sessionStartAt=$sessionStartAt)",
        )

        // A deadline already in the past logs out now; scheduling happens only when it still lies
        // ahead.
        if (!enforceAutoLogoutIfExpired("deadline update")) {
            scheduleAutoLogout(forcedLogoutAt)
        }
    }

    private fun scheduleAutoLogout(forcedLogoutAt: Long) {
        // Clamped to zero so a deadline that passes during this call still runs the worker at once
        // rather than passing a negative delay.
        val delayMs = (forcedLogoutAt - System.currentTimeMillis()).coerceAtLeast(0L)
        val request =
            OneTimeWorkRequest.Builder(AutoLogoutWorker::class.java)
                .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                .addTag(AUTO_LOGOUT_WORK_NAME)
                .build()
        // REPLACE means each new policy supersedes the previously scheduled deadline instead of
        // adding a second worker.
        WorkManager.getInstance(appContext).enqueueUniqueWork(
            AUTO_LOGOUT_WORK_NAME,
            ExistingWorkPolicy.REPLACE,
            request,
        )
        Logger.logInfo(TAG, "Auto logout work scheduled in ${delayMs}ms")
    }

    private fun observeLoginState() {
        loginStateJob?.cancel()
        loginStateJob =
            scope.launch {
                // StateFlow skips values equal to the current one, so repeated setLoggedIn(true)
                // calls do not restart the collectors.
                loggedInState
                    .collect { isLoggedIn ->
                        if (isLoggedIn) {
                            Logger.logInfo(TAG, "Session active - starting services")
                            vpnNotificationController.startNotificationUpdates()
                            // Each observe function cancels its earlier job first, so a true after
                            // a false never leaves two collectors running.
                            observeAuthFailures()
                            observeSdpErrors()
                        } else {
                            Logger.logInfo(TAG, "Session inactive - stopping services")
                            vpnNotificationController.stopNotificationUpdates()
                            authFailureJob?.cancel()
                            sdpErrorJob?.cancel()
                        }
                    }
            }
    }

    private fun observeAuthFailures() {
        authFailureJob?.cancel()
        authFailureJob =
            scope.launch {
                authFailurePublisher.failureFlow.collect { failure ->
                    handleAuthenticationFailure(failure)
                }
            }
    }

    private fun observeSdpErrors() {
        sdpErrorJob?.cancel()
        sdpErrorJob =
            scope.launch {
                // Null events and error types with no logout mapping are ignored, so the collector
                // keeps running.
                sdpErrorPublisher.errors.collect { error ->
                    val event = error ?: return@collect
                    val reason = toLogoutReason(event) ?: return@collect
                    if (reason == LogoutReason.SDP_CHANNEL_ERROR) {
                        // Only channel errors store a message for the user; a missing error code
                        // is stored as 0.
                        userRepository.messageCode = event.errorCode ?: 0
                        userRepository.setMessage(event.description)
                    }
                    logout(reason)
                }
            }
    }

    fun handleAuthenticationFailure(reason: AuthFailure) {
        // Runs on the Default-dispatcher scope, so logout happens after this method returns, not
        // inside it.
        scope.launch {
            Logger.logDebug(TAG, "Authentication failure occurred: ${reason.javaClass.simpleName}")

            // The when is exhaustive over the sealed class, so adding a new failure type forces a
            // mapping here.
            val logoutReason =
                when (reason) {
                    AuthFailure.AutoLogout -> LogoutReason.AUTO_LOGOUT

                    AuthFailure.Unauthorized -> LogoutReason.USER_UNAUTHORIZED

                    AuthFailure.RefreshTokenFailed,
                    AuthFailure.RefreshTokenInvalid,
                    -> LogoutReason.REFRESH_TOKEN_FAILED
                    AuthFailure.AccessTokenExpired -> LogoutReason.ACCESS_TOKEN_EXPIRED
                }

            logout(logoutReason)
        }
    }

    /**
     * Error types not listed here return null and never cause a logout.
     */
    private fun toLogoutReason(event: SdpErrorEvent): LogoutReason? =
        when (event.sdpErrorType) {
            SdpErrorType.UserDeleted -> LogoutReason.SDP_USER_DELETED
            SdpErrorType.SessionRevoked -> LogoutReason.SDP_SESSION_REVOKED
            SdpErrorType.NetworkDeviceDeleted -> LogoutReason.SDP_NETWORK_DEVICE_DELETED
            SdpErrorType.DeviceLimitReached -> LogoutReason.SDP_DEVICE_LIMIT_REACHED
            SdpErrorType.DevicePostureDenied -> LogoutReason.SDP_DEVICE_POSTURE_DENIED
            SdpErrorType.GenericChannelError -> LogoutReason.SDP_CHANNEL_ERROR
            else -> null
        }

    fun enforceAutoLogoutIfExpired(source: String): Boolean {
        // Returns false without side effects unless the store reports the logout time as reached;
        // a true result tells the caller that logout has already been done.
        if (!authRepository.isLoggedOutAt()) return false
        val now = System.currentTimeMillis()
        Logger.logInfo(
            TAG,
            "Auto logout required from $source: now=$now, forcedLogoutAt=${authRepository.getLogoutTime()}",
        )
        logout(LogoutReason.AUTO_LOGOUT)
        return true
    }
}
