/*
 * Drives the login screen. It checks a workspace (tenant) name and connectivity, then runs a
 * tenant check with retries. On success it either starts the VPN service and goes home, or asks
 * the user to pick a workspace. After an external auth activity returns, it checks the stored
 * session token and user name, arms a watchdog and opens the socket. The networks listener started
 * at construction stops that watchdog once networks arrive and a password is stored. The watchdog
 * runs on a Timer thread and restarts the service twice before posting a timeout error. All
 * results reach the UI through OneShot-wrapped LiveData.
 */
package app.environment.presentation

import androidx.activity.result.ActivityResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.connection.SdpErrorHandler
import app.config2.SessionManager
import app.di.analysis.Logger
import com.velrolio.sdk.publishers.EventSource
import app.login.LoginInteractor
import app.res.StringIds
import app.session.AuthSessionStore
import app.status.ConnectionStatus
import app.user.UserRepository
import app.util3.OneShot
import app.vpn.VpnConnectionManager
import app.vpn.service.VpnEngine
import com.velrolio.sdk.preferences.models.LogoutReason
import com.velrolio.sdk.sdp.event.SdpNetworksUpdatedEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import vpn.settings.VpnSettingsManager
import java.io.IOException
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Both listeners in init start collecting as soon as an instance is built, before any screen calls
 * initialize or login.
 */
class LoginViewModel(
    private val loginInteractor: LoginInteractor,
    private val eventManager: EventSource,
    private val sdpManager: VpnEngine,
    private val sdpErrorMessagePublisher: SdpErrorHandler,
    private val authRepository: AuthSessionStore,
    private val userRepository: UserRepository,
    private val sdpRepository: VpnSettingsManager,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * initialize sets this to true when it starts an automatic login from a stored session token,
     * and checkAuthActivityResult sets it back to false. It is public, so callers may read or
     * change it.
     */
    var isPendingLogin = false
    /**
     * Null means no watchdog is armed. The timer task checks this under the instance lock, so a
     * stop that lands before the task re-arms prevents the restart.
     */
    private var watchdogTimer: Timer? = null
    /**
     * Written on the main thread when a login path arms the watchdog, and read and incremented on
     * the Timer thread by the task.
     */
    private var watchdogRestartCount = 0 // Track how many times watchdog has restarted

    /**
     * Set to true when a login attempt starts. It is set to false on the error paths and when an
     * SDP error arrives.
     */
    private val loadingState = MutableLiveData<OneShot<Boolean>>(OneShot(false))
    val loadingLiveData: LiveData<OneShot<Boolean>> get() = loadingState

    /**
     * ConnectionStatus(false) means no error. True carries a title id and a message id. Each entry
     * point clears this to false before doing any work.
     */
    private val errorState = MutableLiveData<OneShot<ConnectionStatus>>(OneShot(ConnectionStatus(false)))
    val errorLiveData: LiveData<OneShot<ConnectionStatus>> get() = errorState

    private val loginSuccessState = MutableLiveData<OneShot<Boolean>>(OneShot(false))

    private val navigateToHomeState = MutableLiveData<OneShot<Boolean>>(OneShot(false))
    val navigateToHomeLiveData: LiveData<OneShot<Boolean>> get() = navigateToHomeState

    /**
     * Filled by initialize with the stored user name.
     */
    private val userTenant = MutableLiveData<OneShot<String>>(OneShot(""))

    /**
     * Set when the tenant check succeeds but the session token, access key or secret key is
     * missing from the store.
     */
    private val workspaceSelectionState = MutableLiveData<OneShot<Boolean>>(OneShot(false))
    val workspaceSelectionLiveData: LiveData<OneShot<Boolean>> get() = workspaceSelectionState

    private val networksReadyState = MutableLiveData<OneShot<Boolean>>(OneShot(false))
    val networksReadyLiveData: LiveData<OneShot<Boolean>> get() = networksReadyState

    /**
     * Holds the description of the latest SDP error, or an empty string when the emitted error is
     * null.
     */
    private val sdpErrorMessageState =  MutableLiveData<OneShot<String>>(OneShot(""))
    val sdpErrorMessageLiveData: MutableLiveData<OneShot<String>> get() = sdpErrorMessageState

    /**
     * Attempt number for the current login. It is compared against DEFAULT_RETRY_LIMIT in
     * authenticate.
     */
    private var authRetryCount = 1

    fun login(tenant: String) {
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            errorState.value = OneShot(ConnectionStatus(false))
            // The trim removes leading and trailing characters whose code is at most a space,
            // including tabs and other control characters. So "  " or "\t" counts as empty and
            // shows the no-workspace error without any network call.
            if(tenant.trim { it <= ' ' } == "") {
                errorState.value = OneShot(ConnectionStatus(true,
                    StringIds.error_title, StringIds.login_error_no_workspace_message))
                return@launch
            }
            // Connectivity is checked before loading is set, so an offline attempt shows only the
            // error and never the spinner.
            if(!VpnConnectionManager.isInternetOn()){
              errorState.value = OneShot(ConnectionStatus(true,
                  StringIds.login_error_title, StringIds.login_error_message))
              return@launch
            }

            loadingState.value = OneShot(true)
            // Each user-started login gets a fresh set of three attempts, even if a previous login
            // used them up.
            authRetryCount = 1

            // The emitted installation id is not read. authenticate runs once for each value the
            // flow emits, and this collect suspends until the flow completes.
            loginInteractor.getInstallationId().collect {
                authenticate(tenant)
            }
        }
    }

    /**
     * Each call launches its own coroutine, so a retry from the catch block returns at once and
     * runs as a new collection rather than nesting inside the failed one.
     */
    private fun authenticate(tenant: String) {
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // Only exceptions thrown by the tenantCheck flow reach this block and get retried. A
            // failure reported inside the emitted result goes to the else branch below and is not
            // retried.
            loginInteractor.tenantCheck(tenant).catch {
                Logger.logWarningWithThrowable(TAG, "error during auth", it)

                // The count starts at 1 against a limit of 3. Failures take it 1→2 and 2→3 with a
                // retry each time, and the third failure shows the error, so there are three
                // attempts in all. The count is reset by login, not here.
                if(authRetryCount < DEFAULT_RETRY_LIMIT) {
                    ++authRetryCount
                    authenticate(tenant)
                }
                else {
                    errorState.value = OneShot(ConnectionStatus(true,
                        StringIds.login_error_title, StringIds.login_error_message))
                    loadingState.value = OneShot(false)
                }

            }.collect {
                if(it.isSuccess) {
                    var params = HashMap<String,String>()
                    params["userTenant"] = tenant
                    params["prompt"] = "login"

                    // The stored session is used only when all three stored values are non-null.
                    // If any is null, the screen is sent to workspace selection instead.
                    if(authRepository.getSessionToken() != null && authRepository.getAccessKey() != null && authRepository.getSecretKey() != null)
                    {
                        watchdogRestartCount = 0
                        startWatchdogTimer()
                        // The service is started with true only when no VPN is active and both
                        // stored credentials are non-null. Otherwise it is started with false.
                        if(!VpnConnectionManager.isVpnActive() && sdpRepository.username != null && sdpRepository.password != null){
                            sdpManager.startService(true)
                        } else{
                            sdpManager.startService(false)
                        }
                        stopWatchdogTimer()
                        navigateToHomeState.value = OneShot(true)
                    }
                    else{
                        workspaceSelectionState.value = OneShot(true)
                    }


                } else {
                    try {
                        if (it.errorObject != null) {
                            // errors is asserted non-null. A resulting NullPointerException is not
                            // an IOException, so it leaves this try and reaches the coroutine's
                            // exception handler, which only logs it.
                            val errorMessage = it.errorObject!!.errors!!
                            handleLoginErrorMessage(errorMessage)
                        } else {
                            // No error object means no server reason to map, so the generic login
                            // error is shown and loading ends.
                            errorState.value = OneShot(
                                ConnectionStatus(
                                    true, StringIds.login_error_title,
                                    StringIds.login_error_message
                                )
                            )
                            loadingState.value = OneShot(false)
                        }
                    } catch (e: IOException) {
                        errorState.value = OneShot(
                            ConnectionStatus(
                                true, StringIds.login_error_title,
                                StringIds.login_error_message
                            )
                        )
                        loadingState.value = OneShot(false)
                    }

                }
            }
        }
    }



     /**
      * Called from init. Each call starts another collector in viewModelScope, and every emission
      * ends loading before the message is published.
      */
     fun listenSdpErrorMessages(){
       viewModelScope.launch(Dispatchers.Main + exceptionHandler) {

           sdpErrorMessagePublisher.errors.collect{
               loadingState.value = OneShot(false)
               sdpErrorMessageState.value = OneShot(it?.description.orEmpty())
           }
       }
    }



    /**
     * The decision rests only on what the auth flow left in the stores: the session token and the
     * user name. It runs once for each installation-id emission.
     */
    fun checkAuthActivityResult(result: ActivityResult) {
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            errorState.value = OneShot(ConnectionStatus(false))
            loadingState.value = OneShot(true)
            loginInteractor.getInstallationId().collect {
                val sessionToken = authRepository.getSessionToken()
                val workspace = userRepository.userName.orEmpty()
                // For example, a token of "" with user name "acme" fails here and logs the
                // session-token reason. A valid token with a null user name becomes "" through
                // orEmpty and logs the workspace reason.
                if(sessionToken.isNullOrEmpty() || workspace.isEmpty()) {
                    Logger.logFlowStep(TAG, "LOGIN", 1, "Authentication failed, reason: ${if(sessionToken.isNullOrEmpty()) "session token is null or empty!" else "workspace name is empty!"}")
                    loadingState.value = OneShot(false)
                    errorState.value = OneShot(
                        ConnectionStatus(
                            true, StringIds.login_error_title,
                            StringIds.login_error_message
                        )
                    )
                } else {
                    Logger.logFlowInfoStep(TAG, "LOGIN", 2, "Authentication response received")
                    // Check if user credentials already exist
                    val existingUsername = sdpRepository.username
                    // Here both credentials must be non-empty. authenticate only checks that they
                    // are non-null.
                    val hasExistingCredentials = !existingUsername.isNullOrEmpty() && !sdpRepository.password.isNullOrEmpty()
                   
                    if (hasExistingCredentials) {
                        // onLoginSuccess is called only when SDP credentials were already stored
                        // before this login.
                        sessionManager.onLoginSuccess()
                    }
                    
                    // Start watchdog for all logins
                    watchdogRestartCount = 0
                    // From here, the networks listener stops the watchdog on an UPDATED event with
                    // a stored password. processLogoutReason and onCleared also stop it. Otherwise
                    // it fires after 35 seconds.
                    startWatchdogTimer()
                    
                    isPendingLogin = false
                    sdpManager.startSocket(false)
                }
            }
        }
    }

    /**
     * Called once from init through initNetworksListener. A second call would add a second
     * collector.
     */
    fun networksEventListener(){
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            eventManager.observeNetworksUpdatedEvents().collect{
                when(it){
                    SdpNetworksUpdatedEvent.UPDATED -> {
                        // With no stored password, the UPDATED event is ignored, so the watchdog
                        // keeps running and the networks-ready signal is not sent.
                        if(sdpRepository.password != null ){
                            stopWatchdogTimer()
                            networksReadyState.value = OneShot(true)
                        }
                    }
                    // DEFAULT events carry nothing to act on.
                    SdpNetworksUpdatedEvent.DEFAULT -> {}
                }
            }
        }
    }

    fun initialize() {
        Logger.logDebug(TAG, "init LoginVm")
        // The logout reason is processed first. This also stops any watchdog left over from a
        // previous session before an automatic login can arm a new one.
        processLogoutReason()
        if (userRepository.userName.orEmpty().isNotEmpty()) {
            userTenant.value = OneShot(userRepository.userName.orEmpty())
            // An automatic login happens only when a user name and a session token are both
            // stored. Otherwise the screen waits for the user.
            if (authRepository.getSessionToken() != null) {
                isPendingLogin = true
                login(userRepository.userName.orEmpty())
            }
        }
    }

    /**
     * The reason is read but not cleared here, so every call maps the same stored reason again.
     * The when is a statement, so any reason not listed sets no error.
     */
    fun processLogoutReason() {
        Logger.logDebug(TAG, "processLogoutReason")
        val reason = userRepository.logoutReason
        Logger.logDebug(TAG, "processLogoutReason: $reason")
        stopWatchdogTimer()

        when (reason) {
            LogoutReason.NONE -> {}
            LogoutReason.EXPLICIT_LOGOUT -> {
                /* NO-OP */
            }

            LogoutReason.ACCESS_TOKEN_EXPIRED -> {
                errorState.value = OneShot(ConnectionStatus(true,
                    StringIds.error_title, StringIds.login_error_account_expired_message))
            }

            LogoutReason.DISABLED_BY_HM -> {
                /* NO-OP */
            }

            // These four reasons all mean the device lost its authorization, so they share one
            // message.
            LogoutReason.USER_UNAUTHORIZED, LogoutReason.REFRESH_TOKEN_FAILED,
            LogoutReason.CERTIFICATES_MISSING, LogoutReason.CERTIFICATES_INVALID -> {
                errorState.value = OneShot(ConnectionStatus(true,
                    StringIds.error_title, StringIds.login_error_device_deauthorized_message))
            }

            LogoutReason.SDP_USER_DELETED -> {
                errorState.value = OneShot(ConnectionStatus(true,
                    StringIds.error_title, StringIds.login_error_sdp_user_deleted_message))
            }
            LogoutReason.SDP_NETWORK_DEVICE_DELETED -> {
                errorState.value = OneShot(ConnectionStatus(true,
                    StringIds.error_title, StringIds.login_error_sdp_device_deleted_message))
            }
            LogoutReason.SDP_SESSION_REVOKED,
            LogoutReason.AUTO_LOGOUT -> {
                errorState.value = OneShot(ConnectionStatus(true,
                    StringIds.error_title, StringIds.login_error_sdp_session_revoked_message))
            }

            // Only this reason passes the stored message code and session token along with the
            // title and message ids.
            LogoutReason.SDP_CHANNEL_ERROR -> {
                errorState.value = OneShot(ConnectionStatus(true, StringIds.error_title,
                    StringIds.login_error_sdp_channel_message,
                    userRepository.messageCode, userRepository.sessionToken))
            }

            LogoutReason.SDP_DEVICE_LIMIT_REACHED -> {
                errorState.value = OneShot(ConnectionStatus(true,
                    StringIds.error_title, StringIds.login_error_device_limit_reached_message))
            }

            LogoutReason.SDP_DEVICE_POSTURE_DENIED -> {
                errorState.value = OneShot(ConnectionStatus(true,
                    StringIds.login_error_authorization_dpc_title,
                    StringIds.login_error_authorization_dpc_message))
            }

        }
    }

    /**
     * The checks are case-sensitive substring tests taken in order, and the first match wins. For
     * example, "ERR: LICENSE_EXPIRED" shows the license-expired pair. A string matching no key
     * leaves errorState unchanged.
     */
    private fun handleLoginErrorMessage(errorMessage: String) {
        when {
            errorMessage.contains("USER_NOT_FOUND") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_user_not_found_title,
                        StringIds.login_error_user_not_found_message
                    )
                )
            }
            errorMessage.contains("ACCOUNT_NOT_FOUND") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_no_available_license_title,
                        StringIds.login_error_no_license_message
                    )
                )
            }
            errorMessage.contains("MAX_SESSION_LIMIT_REACHED") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_max_session_limit_title,
                        StringIds.login_error_max_session_limit_message
                    )
                )
            }

            errorMessage.contains("LICENSE_EXPIRED") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_license_expired_title,
                        StringIds.login_error_license_expired_message
                    )
                )
            }
            // This is tested after the four keys above. So a string such as "USER_UNAUTHORIZED"
            // lands here, while "USER_NOT_FOUND" is caught earlier.
            errorMessage.contains("UNAUTHORIZED") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_unauthorized_title,
                        StringIds.login_error_unauthorized_message
                    )
                )
            }
            errorMessage.contains("FORBIDDEN") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_forbidden_title,
                        StringIds.login_error_forbidden_message
                    )
                )
            }
            // The key contains a space, so "NOT_ALLOWED" with an underscore does not match this
            // branch.
            errorMessage.contains("NOT ALLOWED") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_not_allowed_title,
                        StringIds.login_error_not_allowed_message
                    )
                )
            }

            errorMessage.contains("JWT_INVALID") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_jwt_invalid_title,
                        StringIds.login_error_jwt_invalid_message
                    )
                )
            }

            errorMessage.contains("JWT_INVALID_USER") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_jwt_invalid_title,
                        StringIds.login_error_jwt_invalid_message
                    )
                )
            }

            errorMessage.contains("JWT_BLACKLISTED") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_jwt_invalid_title,
                        StringIds.login_error_jwt_invalid_message
                    )
                )
            }

            // This uses the same title as the ACCOUNT_NOT_FOUND branch but a different message.
            errorMessage.contains("NOT_ENOUGH_LICENSES_REMAINING") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_no_available_license_title,
                        StringIds.login_error_no_available_license_message
                    )
                )
            }

            errorMessage.contains("ERR_DEVICE_POSTURE_ACCESS_BLOCKED") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_authorization_dpc_title,
                        StringIds.login_error_authorization_dpc_message
                    )
                )
            }

            errorMessage.contains("TENANT_ID_NOT_FOUND") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_workspace_not_found_title,
                        StringIds.login_error_workspace_not_found_message
                    )
                )
            }

            errorMessage.contains("TENANT_VALIDATION_ERROR") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_workspace_name_invalid_title,
                        StringIds.login_error_workspace_name_invalid_message
                    )
                )
            }

            errorMessage.contains("JWT_AND_ORIGIN_TENANT_ID_DIFFERENT") -> {
                errorState.value = OneShot(
                    ConnectionStatus(
                        true, StringIds.login_error_ids_different_title,
                        StringIds.login_error_ids_different_message
                    )
                )
            }
        }
    }

    /**
     * Called from init so the networks collector starts at construction.
     */
    private fun initNetworksListener(){
        networksEventListener()
    }

    /**
     * Called from the main thread by the login paths and from the Timer thread by the task. The
     * lock keeps the cancel-and-replace step atomic, so only one timer is armed at a time.
     */
    @Synchronized
    private fun startWatchdogTimer() {
        Logger.logDebug(TAG,"Starting watchdog timer")

        //Stop any running timer before starting new one
        watchdogTimer?.cancel()
        // A cancelled Timer cannot schedule again, so each start needs a new Timer with its own
        // thread. The getter likewise supplies a new task each time. When the task itself calls
        // this, cancelling its own timer lets the current run finish.
        watchdogTimer = Timer()

        try {
            // This is a one-shot delay of 35000 ms, not a repeating schedule. Any exception from
            // schedule is printed and leaves the new timer without a task.
            watchdogTimer!!.schedule(watchdogTask, 35000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clearing the field matters as much as cancelling it, because the running task checks for
     * null before it re-arms.
     */
    @Synchronized
    fun stopWatchdogTimer() {
        Logger.logDebug(TAG,"Stoping watchdog timer")
        watchdogTimer?.cancel()
        watchdogTimer = null
    }

    /**
     * The logged text is the localized message plus a space, followed by the throwable's toString.
     * When the message is null, only the toString is logged.
     */
    private fun createExceptionHandler(): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, throwable ->
            Logger.logError(
                TAG,
                "${throwable.localizedMessage?.plus(" ") ?: ""}$throwable")
        }
    }

    /**
     * Stopping the timer here keeps its thread from firing and posting into a ViewModel that has
     * been cleared.
     */
    override fun onCleared() {
        super.onCleared()
        stopWatchdogTimer()
        Logger.logDebug(TAG, "LoginViewModel cleared - resources cleaned up")
    }

    companion object {
        private val TAG = LoginViewModel::class.java.simpleName
        /**
         * This is the attempt limit for authenticate's retry count, which starts at 1.
         */
        private const val DEFAULT_RETRY_LIMIT = 3
    }

    /**
     * A fresh TimerTask for each timer that startWatchdogTimer creates (a task is scheduled once).
     * It runs on the Timer's own thread, not the main thread, so it posts its LiveData values.
     */
    private val watchdogTask: TimerTask get() = object: TimerTask() {
        // This runs on the Timer's thread. That is why it uses postValue rather than setting value
        // directly.
        override fun run(){
            Logger.logDebug(TAG, "Watchdog timer triggered")
            // The disconnect happens on every firing, including the last one that reports the
            // timeout.
            sdpManager.disconnect()
            
            // The count is reset to 0 when a login starts the watchdog. The first two firings
            // restart (0→1, 1→2) and the third reports a timeout. That makes about three 35-second
            // windows, roughly 105 s, before the error.
            if( watchdogRestartCount > 1 ) {
                loadingState.postValue(OneShot(false))
                errorState.postValue(OneShot(
                    ConnectionStatus(
                        true, 
                        StringIds.error_title, 
                        StringIds.login_error_timeout_message
                    )
                ))
                return
            }
            
            Logger.logDebug(TAG, "Watchdog timer - restarting socket")
            // Taking the same lock as start and stop means a stop that arrives after this firing
            // began is seen here, and the timer is not re-armed.
            synchronized(this@LoginViewModel) {
                if (watchdogTimer == null) return
                watchdogRestartCount++
                startWatchdogTimer()
            }
            // This uses the same rule as authenticate: true only with no active VPN and both
            // credentials non-null.
            if(!VpnConnectionManager.isVpnActive() && sdpRepository.username != null && sdpRepository.password != null){
                sdpManager.startService(true)
            } else{
                sdpManager.startService(false)
            }
        }
    }

    /**
     * Properties and the init block run in declaration order. This handler must therefore be
     * declared above init, because the listeners launched there add it to their coroutine context.
     */
    private val exceptionHandler = createExceptionHandler()

    /**
     * Both collectors start once per instance. They end when viewModelScope is cancelled on clear.
     */
    init {
        initNetworksListener()
        listenSdpErrorMessages()
    }
}
