/*
 * Implements the client API over ApiExecuter: registration, logout and each logged-in query first
 * validate input and session state, then send a request and map an ATOResponseError to an ATOError
 * for the failure callback, checking for a transport exception before the HTTP status. Shared
 * state sits in the companion, and initATO must run before getInstance, which throws
 * ATONotInitialize until then. Pushes enter through handleNotification, whose PushParser callbacks
 * onReAuthReport, onChallengeReport and onThreatReport forward them to the server or the push
 * handler. Push-token sends are gated on session and stored token, and are retried on transport
 * errors and 503.
 */
package com.velrino.ato

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import com.velrino.ato.interfaces.ATOClient
import com.velrino.ato.interfaces.ATOInitializer
import com.velrino.ato.interfaces.ATOPushHandler
import com.velrino.ato.interfaces.ATOReportTFs
import com.velrino.ato.model.ATOActivityType
import com.velrino.ato.model.ATOAlertData
import com.velrino.ato.model.ATOBasicActivityCountData
import com.velrino.ato.model.ATOChallengeData
import com.velrino.ato.model.ATOEnrollmentTokenData
import com.velrino.ato.model.ATOLoginActivitiesData
import com.velrino.ato.model.ATORegisterDeviceData
import com.velrino.ato.model.User
import com.velrino.ato.model.enums.AppEvent
import com.velrino.ato.network.ATOResponseError
import com.velrino.ato.network.ApiExecuter
import com.velrino.ato.network.URLBuilder
import com.velrino.ato.singleton.Logger
import com.velrino.ato.singleton.PushParser
import com.velrino.ato.singleton.StorageManager
import com.velrino.ato.singleton.UserInstance
import com.velrino.ato.singleton.UserManager
import com.velrino.ato.UI.LoginFragment
import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject

const val PUSH_TOKEN_MAX_RETRY = 5

class ATOMain : ATOClient, PushParser.ATOPushParserCallback {

    /**
     * Reads URLBuilder.URL_BASE. The private companion getServerAddress is a different function that
     * reads the persisted KEY_DYNAMIC_BASE_URL value.
     */
    override fun getServerAddress(): String? = URLBuilder.URL_BASE

    /**
     * Logs and delegates without checking sessionTime; the Boolean is whatever
     * UserManager.setSessionTimeOut returns.
     */
    override fun updateRegistrationSessionTimeOut(sessionTime: Long): Boolean {
        Logger.log(Log.INFO, TAG, "updateRegistrationSessionTimeOut: [sessionTime - $sessionTime]")
        return UserManager.setSessionTimeOut(sessionTime)
    }

    /**
     * Guards run before any request, and each reports once through failure with nothing sent: a
     * blank mail gives InvalidInput, then an existing session gives InvalidUserState. Otherwise
     * the raw response body goes to onInitiateRegistrationSuccess and an ATOResponseError goes to
     * onInitiateRegistrationFailed.
     */
    override fun initiateRegistration(
        isQR: Boolean,
        mail: String,
        loginFragment: (Fragment) -> Unit,
        failure: (ATOError) -> Unit
    ) {
        if (mail.isBlank()) {
            Logger.log(Log.ERROR, TAG, "mail parameter can't be empty")
            failure.invoke(ATOError.InvalidInput("mail parameter can't be empty"))
            return
        } else if (isLoggedIn()) {
            Logger.log(Log.ERROR, TAG, "User logged in already")
            failure.invoke(ATOError.InvalidUserState("User logged in already"))
            return
        }

        // isQR and mail are passed to the request unchanged.
        ApiExecuter().initiateRegistration(isQR, mail, {
            Logger.log(
                Log.INFO,
                TAG,
                "initiateRegistration: initiateRegistration success"
            )
            onInitiateRegistrationSuccess(mail, it, loginFragment, failure)
        }, {
            Logger.log(
                Log.ERROR,
                TAG,
                "Failed response in login. [error: ${it.msg}, status code: ${it.errorCode}]"
            )
            onInitiateRegistrationFailed(mail, it, failure)
        })
    }

    /**
     * Only 404 is singled out, as RegistrationEmailNotFound naming the mail; any other status, for
     * example 500, becomes a ServerError with a fixed text.
     */
    @VisibleForTesting
    internal fun onInitiateRegistrationFailed(
        mail: String,
        responseError: ATOResponseError,
        failure: (ATOError) -> Unit
    ) {
        Logger.log(
            Log.ERROR,
            TAG,
            "Failed response in login. [error: ${responseError.msg}, status code: ${responseError.errorCode}]"
        )

        // A non-null exception takes precedence over errorCode and yields FailedToExecuteRequest,
        // with the exception message or a fallback text when that message is null.
        if (responseError.exception != null) {
            failure.invoke(ATOError.FailedToExecuteRequest(responseError.exception.message ?: "request failed - try again later"))
        } else {
            when (responseError.errorCode) {
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    failure.invoke(ATOError.RegistrationEmailNotFound("User with mail [$mail] does not exist"))
                }
                else -> {
                    failure.invoke(ATOError.ServerError("initiate_registration failed"))
                }
            }
        }
    }

    /**
     * Requires url, registration_session_token and api_gw_base_url in that order, and the first
     * blank one ends the call with a ServerError naming it. optString yields an empty string for a
     * missing key, so an absent field and an empty field are treated alike. On success the four
     * values travel only in a new LoginFragment's arguments, and the session token is not stored
     * here.
     */
    @VisibleForTesting
    @Suppress("TooGenericExceptionTryCatch")
    internal fun onInitiateRegistrationSuccess(
        mail: String,
        response: String,
        loginFragment: (Fragment) -> Unit,
        failure: (ATOError) -> Unit
    ) {
        Logger.log(
            Log.INFO,
            TAG,
            "onInitiateRegistrationSuccess: initiateRegistration success"
        )

        try {
            // A body that is not a JSON object throws JSONException, which is reported below as a
            // ServerError that includes the full response text.
            val responseObject = JSONObject(response)
            val url = responseObject.optString("url")
            val registrationSessionToken = responseObject.optString("registration_session_token")
            val apiGwBaseUrl = responseObject.optString("api_gw_base_url")
            if (url.isBlank()) {
                Logger.log(
                    Log.ERROR,
                    TAG,
                    "onInitiateRegistrationSuccess: No url in response"
                )
                failure.invoke(ATOError.ServerError("No url in response"))
                return
            } else if (registrationSessionToken.isBlank()) {
                Logger.log(
                    Log.ERROR,
                    TAG,
                    "onInitiateRegistrationSuccess: No registration_session_token in response"
                )
                failure.invoke(ATOError.ServerError("No registration_session_token in response"))
                return
            } else if (apiGwBaseUrl.isBlank()) {
                Logger.log(
                    Log.ERROR,
                    TAG,
                    "onInitiateRegistrationSuccess: No api_gw_base_url in response"
                )
                failure.invoke(ATOError.ServerError("No api_gw_base_url in response"))
                return
            }
            // Adds a trailing slash when it is missing; for example, "gw/api" becomes "gw/api/",
            // while "gw/api/" is kept as is.
            var gwBaseUrl = apiGwBaseUrl

            if (!apiGwBaseUrl.endsWith("/")) {
                gwBaseUrl += "/"
            }

            val loginFragmentObj = LoginFragment()
            val arguments = Bundle().apply {
                putString("url", url)
                putString("mail", mail)
                putString("session", registrationSessionToken)
                putString("gwBaseUrl", gwBaseUrl)
            }
            loginFragmentObj.arguments = arguments
            Logger.log(
                Log.INFO,
                TAG,
                "Response parsed successfully with - ${url.hashCode()}"
            )
            // If loginFragment itself throws, the generic catch below also calls failure, so both
            // callbacks can fire in that case.
            loginFragment(loginFragmentObj)
        } catch (e: JSONException) {
            val error = "failed to parse response - " +
                " [response - $response] [exception: ${e.message}]"
            Logger.log(
                Log.ERROR, TAG,
                "onInitiateRegistrationSuccess: $error"
            )
            failure.invoke(ATOError.ServerError(error))
        } catch (e: Exception) {
            // Any non-JSON exception from parsing, from building the fragment or from inside the
            // loginFragment callback ends up here as a ServerError.
            val error = "got unknown exception while try to to parse response- " +
                " [response - $response] [exception: ${e.message}]"
            Logger.log(
                Log.ERROR, TAG,
                "onInitiateRegistrationSuccess: $error"
            )
            failure.invoke(ATOError.ServerError(error))
        }
    }

    /**
     * Three guards run before any request: a blank registrationKey gives InvalidInput, an existing
     * session gives InvalidUserState, and a blank registration session id gives
     * RegistrationSessionExpired. The response body goes to onCompleteLoginSuccess, and an
     * ATOResponseError goes to onCompleteLoginFailed together with the key so the key can be
     * echoed.
     */
    override fun completeLogin(
        registrationKey: String,
        success: (String, String?) -> Unit,
        failure: (ATOError) -> Unit
    ) {
        if (registrationKey.isBlank()) {
            Logger.log(Log.ERROR, TAG, "completeLogin: registrationKey parameter can't be empty")
            failure.invoke(ATOError.InvalidInput("registrationKey parameter can't be empty"))
            return
        } else if (isLoggedIn()) {
            Logger.log(Log.WARN, TAG, "completeLogin: User logged in already")
            failure.invoke(ATOError.InvalidUserState("User logged in already"))
            return
        }

        // The session id is not a parameter; it is read from the shared
        // UserInstance.registrationSession, so something earlier in the registration flow must
        // have filled it in.
        val sessionId = UserInstance.registrationSession.session
        if (sessionId.isBlank()) {
            Logger.log(
                Log.WARN,
                TAG,
                "completeLogin: registration session is empty - should execute initiate registration first"
            )
            failure.invoke(ATOError.RegistrationSessionExpired("registration session expired - should execute initiate registration first"))
            return
        }

        ApiExecuter().completeRegistration(sessionId, registrationKey, {
            Logger.log(
                Log.INFO,
                TAG,
                "completeLogin: completeRegistration success"
            )
            onCompleteLoginSuccess(it, success, failure)
        }, {
            Logger.log(
                Log.ERROR,
                TAG,
                "completeLogin: Failed response in completeLogin. [error: ${it.msg}, status code: ${it.errorCode}]"
            )
            onCompleteLoginFailed(registrationKey, it, failure)
        })
    }

    /**
     * After the exception check, 401 means the registrationKey was rejected and the key is echoed
     * in InvalidEnrollmentToken, 307 becomes RegistrationSessionExpired, and any other status, for
     * example 500, becomes a ServerError.
     */
    @VisibleForTesting
    internal fun onCompleteLoginFailed(
        registrationKey: String,
        responseError: ATOResponseError,
        failure: (ATOError) -> Unit
    ) {
        Logger.log(
            Log.ERROR,
            TAG,
            "onCompleteLoginFailed: Failed response in completeLogin. [error: ${responseError.msg}, status code: ${responseError.errorCode}]"
        )
        if (responseError.exception != null) {
            failure.invoke(ATOError.FailedToExecuteRequest(responseError.exception.message ?: "request failed - try again later"))
        } else {
            when (responseError.errorCode) {
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    failure.invoke(ATOError.InvalidEnrollmentToken("Invalid enrollment token [$registrationKey]"))
                }

                // HTTP 307 Temporary Redirect
                307 -> {
                    failure.invoke(ATOError.RegistrationSessionExpired("registration session expired - should logout"))
                }
                else -> {
                    failure.invoke(ATOError.ServerError("complete_registration failed"))
                }
            }
        }
    }

    /**
     * Only device_uuid is required; sbm_tenant_id is optional and reaches success as null when it
     * is absent.
     */
    @VisibleForTesting
    @Suppress("TooGenericExceptionCaught")
    internal fun onCompleteLoginSuccess(
        response: String,
        success: (String, String?) -> Unit,
        failure: (ATOError) -> Unit
    ) {
        Logger.log(
            Log.INFO,
            TAG,
            "onCompleteLoginSuccess: completeRegistration success"
        )
        try {
            val responseObject = JSONObject(response)
            val deviceUuid = responseObject.optString("device_uuid")
            // A missing or blank device_uuid gives a ServerError, and nothing is stored.
            if (deviceUuid.isBlank()) {
                Logger.log(
                    Log.ERROR,
                    TAG,
                    "onCompleteLoginSuccess: No device_uuid in response"
                )
                failure.invoke(ATOError.ServerError("No device_uuid in response"))
            } else {
                val sbmTenantId: String? = responseObject.optString("sbm_tenant_id", null) // can be null
                // UserManager.setUserUuid runs before success is invoked, so it has completed by the time the
                // caller's callback runs.
                UserManager.setUserUuid(deviceUuid)
                success.invoke(deviceUuid, sbmTenantId)
            }
        } catch (e: JSONException) {
            val error = "failed to parse response - " +
                " [response - $response] [exception: ${e.message}]"
            Logger.log(
                Log.ERROR, TAG,
                "onCompleteLoginSuccess: $error"
            )
            failure.invoke(ATOError.ServerError(error))
        } catch (e: Exception) {
            val error = "got unknown exception while try to to parse response- " +
                " [response - $response] [exception: ${e.message}]"
            Logger.log(
                Log.ERROR, TAG,
                "onCompleteLoginSuccess: $error"
            )
            failure.invoke(ATOError.ServerError(error))
        }
    }

    /**
     * Nothing is sent while logged out. Otherwise the request carries authId, the current user,
     * the Wi-Fi IP (which can be null) and the reporter's threat factors, or an empty list when no
     * reporter was given at init. Both outcomes are only logged, and no result is returned to the
     * push flow.
     */
    override fun onReAuthReport(authId: String) {
        Logger.log(Log.VERBOSE, TAG, "onReAuthReport - [authId = $authId]")
        if (!isLoggedIn()) {
            Logger.log(
                Log.WARN, TAG,
                "onReAuthReport: user is not login - cant send reauth"
            )
            return
        }
        val ip = getIpAddress()
        val user = UserInstance.user
        ApiExecuter().authenticateAfterPush(
            user, authId, ip, tfReporter?.getDeviceThreatFactors() ?: ArrayList(), {
                Logger.log(
                    Log.INFO, TAG,
                    "onReAuthReport: handleReAuth success for authid: $authId"
                )
            }, {
                Logger.log(
                    Log.ERROR, TAG,
                    "onReAuthReport: handleReAuth failed for authid: [$authId] [error msg: ${it.msg}"
                )
            }
        )
    }

    /**
     * The challenge is forwarded unchanged; when no push handler was set at init it is dropped
     * after logging.
     */
    override fun onChallengeReport(data: ATOChallengeData) {
        Logger.log(Log.VERBOSE, TAG, "onChallengeReport: [ATOChallenge - $data]")
        pushHandle?.updateChallenge(data)
    }

    /**
     * A blank address is logged and ignored, so the previous URL_BASE stays in effect. Nothing is
     * persisted here; initATO re-applies a stored KEY_DYNAMIC_BASE_URL through this method.
     */
    override fun setServerAddress(serverAddress: String) {
        if (serverAddress.isNotBlank()) {
            Logger.log(
                Log.VERBOSE, TAG,
                "ATOMain: setServerAddress: [address=$serverAddress]"
            )
            URLBuilder.URL_BASE = serverAddress
        } else {
            Logger.log(Log.ERROR, TAG, "server address is empty")
        }
    }

    /**
     * Only NETWORK_CHANGED, which updates the IP, and DEVICE_REBOOT, which updates the user agent,
     * trigger work; every other AppEvent is ignored.
     */
    override fun onAppEvent(appEvent: AppEvent) {
        when (appEvent) {
            AppEvent.NETWORK_CHANGED -> onNetworkChanged()
            AppEvent.DEVICE_REBOOT -> updateUserAgent()
            else -> {
                // no action is needed
            }
        }
    }

    /**
     * UserManager.logout() runs on both paths. When not logged in, it runs after failure is reported.
     * Otherwise it runs once ApiExecuter.logout returns, whichever callback fires.
     */
    override fun logout(success: () -> Unit, failure: (ATOError) -> Unit) {
        if (!isLoggedIn()) {
            Logger.log(Log.WARN, TAG, "User already logged out")
            val error = ATOError.InvalidUserState("User already logged out")
            failure.invoke(error)
            UserManager.logout()
            return
        }

        // Only the success path removes the stored KEY_DYNAMIC_BASE_URL, so after a failed server
        // logout the next initATO still restores that address.
        ApiExecuter().logout(UserInstance.user, {
            StorageManager.remove(KEY_DYNAMIC_BASE_URL)
            success.invoke()
        }, {
            Logger.log(
                Log.ERROR,
                TAG,
                "Failed response in logout. [error: ${it.msg}, status code: ${it.errorCode}]"
            )

            // Without an exception the failure carries the server's msg as a ServerError; unlike
            // the query mappers, no status, 403 included, gets special treatment.
            if (it.exception != null) {
                failure.invoke(ATOError.FailedToExecuteRequest(it.exception.message ?: "request failed - try again later"))
            } else {
                failure.invoke(ATOError.ServerError(it.msg))
            }
        })

        UserManager.logout()
    }

    /**
     * Requires a session; ApiExecuter's ATOEnrollmentTokenData is passed to success unchanged.
     */
    override fun generateRegistrationKey(
        success: (ATOEnrollmentTokenData) -> Unit,
        failure: (ATOError) -> Unit
    ) {
        Logger.log(Log.VERBOSE, TAG, "on generateRegistrationKey")

        if (!isLoggedIn()) {
            Logger.log(
                Log.WARN,
                TAG,
                "user is not login - not authorize to generate registration key"
            )
            failure.invoke(ATOError.InvalidUserState("user is not login - not authorize to generate registration key"))
            return
        }

        ApiExecuter().generateRegistrationKey(
            UserInstance.user, {
                Logger.log(
                    Log.INFO,
                    TAG,
                    "generateRegistrationKey: generateRegistrationKey success"
                )
                success.invoke(it)
            }, {
                onGenerateRegistrationKeyFailed(it, failure)
            }
        )
    }

    /**
     * After the exception check, 403 becomes UserForbidden, whose message tells the caller to log
     * out, and any other status becomes a ServerError with a fixed text.
     */
    @VisibleForTesting
    internal fun onGenerateRegistrationKeyFailed(
        responseError: ATOResponseError,
        failure: (ATOError) -> Unit
    ) {
        Logger.log(
            Log.ERROR,
            TAG,
            "Failed response in generateRegistrationKey. [error: ${responseError.msg}, status code: ${responseError.errorCode}]"
        )
        if (responseError.exception != null) {
            failure.invoke(ATOError.FailedToExecuteRequest(responseError.exception.message ?: "request failed - try again later"))
        } else {
            when (responseError.errorCode) {
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    failure.invoke(ATOError.UserForbidden("user is forbidden - should logout"))
                }

                else -> {
                    failure.invoke(ATOError.ServerError("generateRegistrationKey failed"))
                }
            }
        }
    }

    /**
     * Requires a session and passes ATOActivityType.convertingToString(0) as the activity-type
     * argument; the count object is returned unchanged.
     */
    override fun getLoginActivitiesCount(
        success: (ATOBasicActivityCountData) -> Unit,
        failure: (ATOError) -> Unit
    ) {
        Logger.log(Log.DEBUG, TAG, "on getLoginActivitiesCount")
        if (!isLoggedIn()) {
            Logger.log(
                Log.WARN, TAG,
                "user is not login - there is no activities"
            )
            failure.invoke(ATOError.InvalidUserState("user is not login - can't get activities"))
            return
        }

        ApiExecuter().getActivitiesCount(
            UserInstance.user,
            ATOActivityType.convertingToString(0),
            {
                Logger.log(
                    Log.INFO,
                    TAG,
                    "getLoginActivitiesCount: getLoginActivitiesCount success"
                )
                success.invoke(it)
            },
            {
                onGetLoginActivitiesCountFailed(it, failure)
            }
        )
    }

    /**
     * Maps errors the same way as onGenerateRegistrationKeyFailed; only the ServerError text
     * differs.
     */
    @VisibleForTesting
    internal fun onGetLoginActivitiesCountFailed(
        responseError: ATOResponseError,
        failure: (ATOError) -> Unit
    ) {
        Logger.log(
            Log.ERROR,
            TAG,
            "Failed response in getLoginActivitiesCount. [error: ${responseError.msg}, status code: ${responseError.errorCode}]"
        )
        if (responseError.exception != null) {
            failure.invoke(ATOError.FailedToExecuteRequest(responseError.exception.message ?: "request failed - try again later"))
        } else {
            when (responseError.errorCode) {
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    failure.invoke(ATOError.UserForbidden("user is forbidden - should logout"))
                }

                else -> {
                    failure.invoke(ATOError.ServerError("get login activities count failed"))
                }
            }
        }
    }

    /**
     * Requires a session; the parsed ATOLoginActivitiesData is passed to success unchanged.
     */
    override fun getLoginActivities(
        success: (ATOLoginActivitiesData) -> Unit,
        failure: (ATOError) -> Unit
    ) {
        Logger.log(Log.DEBUG, TAG, "on getLoginActivities")
        if (!isLoggedIn()) {
            Logger.log(
                Log.WARN, TAG,
                "user is not login - there is no activities"
            )
            failure.invoke(ATOError.InvalidUserState("user is not login - can't get activities"))
            return
        }

        ApiExecuter().getLoginActivities(
            UserInstance.user, {
                Logger.log(
                    Log.INFO,
                    TAG,
                    "getLoginActivities: getLoginActivities success"
                )
                success.invoke(it)
            }, {
                onGetLoginActivitiesFailed(it, failure)
            }
        )
    }

    /**
     * Maps exception, 403 and other statuses the same way as the other query mappers, with its own
     * ServerError text.
     */
    @VisibleForTesting
    internal fun onGetLoginActivitiesFailed(
        responseError: ATOResponseError,
        failure: (ATOError) -> Unit
    ) {
        Logger.log(
            Log.ERROR,
            TAG,
            "Failed response in getLoginActivities. [error: ${responseError.msg}, status code: ${responseError.errorCode}]"
        )
        if (responseError.exception != null) {
            failure.invoke(ATOError.FailedToExecuteRequest(responseError.exception.message ?: "request failed - try again later"))
        } else {
            when (responseError.errorCode) {
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    failure.invoke(ATOError.UserForbidden("user is forbidden - should logout"))
                }

                else -> {
                    failure.invoke(ATOError.ServerError("get login activities failed"))
                }
            }
        }
    }

    /**
     * Requires a session; the device list from ApiExecuter goes to success unchanged.
     */
    override fun getRegisteredDevices(
        success: (ArrayList<ATORegisterDeviceData>) -> Unit,
        failure: (ATOError) -> Unit
    ) {
        Logger.log(Log.DEBUG, TAG, "on getRegisteredDevices")
        if (!isLoggedIn()) {
            Logger.log(
                Log.WARN, TAG,
                "user is not login - can't get devices"
            )
            failure.invoke(ATOError.InvalidUserState("user is not login - can't get devices"))
            return
        }

        ApiExecuter().getRegisteredDevices(
            UserInstance.user, {
                Logger.log(
                    Log.INFO,
                    TAG,
                    "getRegisteredDevices: getRegisteredDevices success"
                )
                success.invoke(it)
            }, {
                onGetRegisteredDevicesFailed(it, failure)
            }
        )
    }

    /**
     * Follows the shared mapping: exception, then 403 as UserForbidden, otherwise a ServerError.
     */
    @VisibleForTesting
    internal fun onGetRegisteredDevicesFailed(
        responseError: ATOResponseError,
        failure: (ATOError) -> Unit
    ) {
        Logger.log(
            Log.ERROR,
            TAG,
            "Failed response in getRegisteredDevices. [error: ${responseError.msg}, status code: ${responseError.errorCode}]"
        )
        if (responseError.exception != null) {
            failure.invoke(ATOError.FailedToExecuteRequest(responseError.exception.message ?: "request failed - try again later"))
        } else {
            when (responseError.errorCode) {
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    failure.invoke(ATOError.UserForbidden("user is forbidden - should logout"))
                }

                else -> {
                    failure.invoke(ATOError.ServerError("get register devices failed"))
                }
            }
        }
    }

    /**
     * success receives no data: the alerts go to the push handler in onGetAlertsSuccess, so
     * callers see them through ATOPushHandler.updateAlerts.
     */
    override fun getAlerts(success: () -> Unit, failure: (ATOError) -> Unit) {
        Logger.log(Log.DEBUG, TAG, "on getAlerts")

        if (!isLoggedIn()) {
            Logger.log(Log.WARN, TAG, "user is not login - there is no alerts")
            failure.invoke(ATOError.InvalidUserState("user is not login - can't get alerts"))
            return
        }
        ApiExecuter().getAlerts(
            UserInstance.user, {
                onGetAlertsSuccess(it, success)
            }, {
                onGetAlertsFailed(it, failure)
            }
        )
    }

    /**
     * 403 becomes UserForbidden, and other statuses become a ServerError with the text "get alert
     * failed".
     */
    @VisibleForTesting
    internal fun onGetAlertsFailed(
        responseError: ATOResponseError,
        failure: (ATOError) -> Unit
    ) {
        Logger.log(
            Log.ERROR,
            TAG,
            "Failed response in getAlerts. [error: ${responseError.msg}, status code: ${responseError.errorCode}]"
        )
        if (responseError.exception != null) {
            failure.invoke(ATOError.FailedToExecuteRequest(responseError.exception.message ?: "request failed - try again later"))
        } else {
            when (responseError.errorCode) {
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    failure.invoke(ATOError.UserForbidden("user is forbidden - should logout"))
                }

                else -> {
                    failure.invoke(ATOError.ServerError("get alert failed"))
                }
            }
        }
    }

    /**
     * success fires even when no push handler is set, and in that case the alerts are discarded.
     */
    @VisibleForTesting
    internal fun onGetAlertsSuccess(
        alerts: ArrayList<ATOAlertData>,
        success: () -> Unit
    ) {
        Logger.log(Log.INFO, TAG, "onGetAlertsSuccess: getAlerts success")
        pushHandle?.updateAlerts(alerts)
        success.invoke()
    }

    /**
     * Every session guard in ATOMain goes through this method; the companion's sendPushToken calls
     * UserManager.hasSession() directly because it has no instance to call.
     */
    override fun isLoggedIn(): Boolean = UserManager.hasSession()

    /**
     * Raw status integer from UserManager; sendPushTokenIfNeeded compares it with 2.
     */
    override fun getUserStatus(): Int = UserManager.getStatus()

    /**
     * Nothing is reported back to the caller: while logged out nothing is sent, and without a
     * reporter an empty factor list is sent. The request outcome is only logged.
     */
    override fun updateDeviceThreatFactors() {
        Logger.log(Log.VERBOSE, TAG, "updateDeviceThreatFactors")
        if (!isLoggedIn()) {
            Logger.log(
                Log.WARN, TAG,
                "updateDeviceThreatFactors: user is not login"
            )
            return
        }
        val user = UserInstance.user
        ApiExecuter().updateDeviceThreatFactors(
            user, tfReporter?.getDeviceThreatFactors() ?: ArrayList(), {
                Logger.log(Log.INFO, TAG, "updateDeviceThreatFactors: success")
            }, {
                Logger.log(Log.ERROR, TAG, "updateDeviceThreatFactors: [error msg: ${it.msg}")
            }
        )
    }

    /**
     * Blank tokens are logged and ignored, and the stored token is left as it was.
     */
    override fun updatePushToken(token: String) {
        if (token.isBlank()) {
            Logger.log(Log.ERROR, TAG, "updatePushToken can't be empty")
            return
        }
        Logger.log(
            Log.INFO,
            TAG,
            "updatePushToken: got token: ${token.hashCode()}"
        )

        // Resending is skipped only when UserManager.isPushTokenSent() is true and the token equals the stored one. A
        // changed token, or isPushTokenSent() being false, always sends.
        if (UserManager.isPushTokenSent() && token == UserInstance.user.pushToken) {
            Logger.log(
                Log.INFO,
                TAG,
                "updatePushToken:  token [${token.hashCode()}] already sent - skip"
            )
            return
        }
        // sendPushToken takes no token argument; it sends UserInstance.user.pushToken, so setUserPushToken must run
        // before it.
        UserManager.setUserPushToken(token)
        sendPushToken()
    }

    /**
     * The parse result is only logged; the caller gets no return value, and any effect comes
     * through the callback overrides.
     */
    override fun handleNotification(pushData: String) {
        // A new PushParser is built for each notification, with this instance passed as its callback
        // listener.
        if (PushParser(this).parsePush(pushData)) {
            Logger.log(Log.VERBOSE, TAG, "handleNotification - success for data: [$pushData]")
        } else {
            Logger.log(Log.ERROR, TAG, "handleNotification - failed for data: [$pushData]")
        }
    }

    /**
     * Returns the Wi-Fi IPv4 address as dotted text, or null when there is no connected active
     * network, when Wi-Fi reports 0, or when the lookup throws. The latter includes a lateinit
     * manager read before initATO.
     */
    @SuppressLint("MissingPermission")
    private fun getIpAddress(): String? {
        var ipAddress: String? = null
        try {
            val netInfo = connectivityManager.activeNetworkInfo
            // The int holds the first octet in its low byte, so the bytes are read from low to
            // high; for example, 0x0100A8C0 gives C0, A8, 00, 01, which is 192.168.0.1.
            if (netInfo != null && netInfo.isConnected && wifiManager.connectionInfo.ipAddress != 0) {
                val ip = wifiManager.connectionInfo.ipAddress
                ipAddress = String.format(
                    "%d.%d.%d.%d",
                    ip and 0xff,
                    ip shr 8 and 0xff,
                    ip shr 16 and 0xff,
                    ip shr 24 and 0xff
                )
            }
        } catch (e: Exception) {
            Logger.log(
                Log.ERROR, TAG,
                "getIpAddress: failed to get ipAddress. exp: [${e.message}]"
            )
        }
        return ipAddress
    }

    /**
     * Sends the verdict with the user's mail and uuid, and passes isFalsePositive through
     * unchanged.
     */
    override fun reportAlert(
        alertId: String,
        isFalsePositive: Boolean,
        success: () -> Unit,
        failure: (ATOError) -> Unit
    ) {
        // On a blank alertId or a logged-out user, reportAlert invokes failure and returns.
        if (alertId.isBlank()) {
            Logger.log(Log.ERROR, TAG, "reportAlert: alertId can't be empty")
            failure.invoke(ATOError.InvalidInput("alertId can't be empty"))
            return
        }

        if (!isLoggedIn()) {
            Logger.log(
                Log.WARN, TAG,
                "user is not login - there is no alert to report"
            )
            failure.invoke(ATOError.InvalidUserState("user is not login - can't report alert"))
            return
        }
        val user = UserInstance.user
        ApiExecuter().reportAlert(
            alertId, user.mail, user.uuid, isFalsePositive,
            {
                onReportAlertSuccess(success)
            }, {
                onReportAlertFailed(it, failure)
            }
        )
    }

    /**
     * After the exception check, 403 becomes UserForbidden, and any other status becomes a
     * ServerError with the text "reportAlert failed".
     */
    @VisibleForTesting
    internal fun onReportAlertFailed(
        responseError: ATOResponseError,
        failure: (ATOError) -> Unit
    ) {
        Logger.log(
            Log.ERROR,
            TAG,
            "Failed response in reportAlert. [error: ${responseError.msg}, status code: ${responseError.errorCode}]"
        )
        if (responseError.exception != null) {
            failure.invoke(ATOError.FailedToExecuteRequest(responseError.exception.message ?: "request failed - try again later"))
        } else {
            when (responseError.errorCode) {
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    failure.invoke(ATOError.UserForbidden("user is forbidden - should logout"))
                }

                else -> {
                    failure.invoke(ATOError.ServerError("reportAlert failed"))
                }
            }
        }
    }

    /**
     * success is invoked before the alert refresh starts, so the caller does not wait for
     * getAlerts. The refreshed list goes to the push handler, and a refresh error is only logged.
     */
    @VisibleForTesting
    internal fun onReportAlertSuccess(
        success: () -> Unit
    ) {
        Logger.log(Log.INFO, TAG, "onReportAlertSuccess - report alert done")
        success.invoke()
        this.getAlerts({
            Logger.log(
                Log.INFO,
                TAG,
                "reportAlert - get alerts after report success"
            )
        }, {
            Logger.log(
                Log.ERROR, TAG,
                "reportAlert - failed to get alerts after report success"
            )
        })
    }

    /**
     * The refresh runs through getAlerts, so the new alerts go to the push handler. While logged
     * out getAlerts fails at once with InvalidUserState, and that is only logged.
     */
    override fun onThreatReport() {
        Logger.log(Log.VERBOSE, TAG, "onThreatReport")
        this.getAlerts({
            Logger.log(Log.INFO, TAG, "onThreatReport - get alerts done")
        }, {
            Logger.log(
                Log.ERROR, TAG,
                "onThreatReport failed with error: [${it.message}]}"
            )
        })
    }

    /**
     * Sends the IP only when the user is logged in and getIpAddress found a Wi-Fi address.
     */
    @SuppressLint("MissingPermission")
    private fun onNetworkChanged() {
        Logger.log(
            Log.VERBOSE, TAG,
            "onNetworkChanged"
        )
        if (!isLoggedIn()) {
            Logger.log(
                Log.WARN,
                TAG, "onNetworkChanged: user is not login"
            )
            return
        }
        // A null from getIpAddress becomes "", so the no-Wi-Fi case and the failed-lookup case
        // both reach the empty-address branch.
        val ip = getIpAddress() ?: ""
        if (ip.isNotEmpty()) {
            val user = UserInstance.user
            ApiExecuter().updateIPs(
                user, ip, {
                    Logger.log(Log.INFO, TAG, "updateIps: success")
                }, {
                    Logger.log(Log.WARN, TAG, "updateIps: [error msg: ${it.msg}]")
                }
            )
        } else {
            Logger.log(Log.WARN, TAG, "Got empty IP address")
        }
    }

    /**
     * Runs on DEVICE_REBOOT only while logged in; only the user is passed to the request, and both
     * outcomes are only logged.
     */
    @SuppressLint("MissingPermission")
    private fun updateUserAgent() {
        Logger.log(Log.VERBOSE, TAG, "updateUserAgent")
        if (!isLoggedIn()) {
            Logger.log(
                Log.WARN,
                TAG, "updateUserAgent: user is not login"
            )
            return
        }
        val user = UserInstance.user
        ApiExecuter().updateUserAgent(
            user, {
                Logger.log(Log.INFO, TAG, "updateDeviceThreatFactors: success")
            }, {
                Logger.log(Log.ERROR, TAG, "updateDeviceThreatFactors: [error msg: ${it.msg}]")
            }
        )
    }

    /**
     * The companion state is shared by every ATOMain, and initATO sets it.
     */
    companion object {
        /**
         * Computed once, on first use, from the companion's class, so all logging here uses one
         * tag.
         */
        private val TAG: String by lazy { this::class.toString() }
        /**
         * Replaced on each initATO; while it is null, alerts and challenges are dropped.
         */
        internal var pushHandle: ATOPushHandler? = null
        /**
         * While it is null, every threat-factor send uses an empty list.
         */
        internal var tfReporter: ATOReportTFs? = null
        /**
         * Read only by getIpAddress, whose catch turns a read before initATO into a null IP.
         */
        private lateinit var wifiManager: WifiManager
        private lateinit var connectivityManager: ConnectivityManager
        /**
         * Stays null until initATO and then holds ATOClientInstance.clientInstance.
         */
        private var instance: ATOClient? = null
        /**
         * Storage key for the persisted server address; initATO reads it and a successful logout
         * removes it.
         */
        internal const val KEY_DYNAMIC_BASE_URL = "dynamic_base_url"

        /**
         * After initATO, each call returns the same object, the one held by ATOClientInstance.
         */
        fun getInstance(): ATOClient {
            if (instance == null) {
                throw ATOError.ATONotInitialize("initATO must be called before getting ATOClient")
            }
            return instance!!
        }

        /**
         * The order matters: the logger and storage are set up before the stored-address restore,
         * which logs and reads storage, and the network manager is set before
         * sendPushTokenIfNeeded, which may send a request. Calling it again replaces the handlers
         * and managers and re-reads the stored address.
         */
        @SuppressLint("HardwareIds")
        fun initATO(context: Context, ato: ATOInitializer) {
            Logger.instance.`initLogger$ato_release`(ato.log)
            StorageManager.companion.`init$ato_release`(ato.sm)
            // The ANDROID_ID is stored as URLBuilder.Value_OS_ID on every init.
            URLBuilder.Value_OS_ID =
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            ApiExecuter.initNetworkManager(ato.nm)
            pushHandle = ato.ph
            tfReporter = ato.tfReport
            instance = ATOClientInstance.clientInstance
            // A stored address overrides URL_BASE; a null skips the call, and setServerAddress
            // ignores a blank one.
            getServerAddress()?.let { instance?.setServerAddress(it) }
            wifiManager = context.applicationContext.getSystemService(
                Context.WIFI_SERVICE
            ) as WifiManager
            connectivityManager = context.applicationContext.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            sendPushTokenIfNeeded()
        }

        /**
         * The "as String?" cast accepts null but throws if load returns a value that is not a
         * String.
         */
        private fun getServerAddress(): String? {
            val serverAddress = StorageManager.companion.load(KEY_DYNAMIC_BASE_URL) as String?
            Logger.log(Log.VERBOSE, TAG, "loading url: $serverAddress")
            return serverAddress
        }

        /**
         * At init the token is sent only when UserManager.getStatus() returns 2. isPushTokenSent
         * is not consulted on this path, so a token the server already accepted can be sent again.
         */
        private fun sendPushTokenIfNeeded() {
            Logger.log(Log.VERBOSE, TAG, "sendPushTokenIfNeeded")
            if (2 == UserManager.getStatus()) {
                sendPushToken()
            }
        }

        private fun sendPushToken(retryCount: Int = 0) {
            // The request is skipped unless both UserManager.hasSession(), the isLoggedIn check, and UserManager.hasPushToken()
            // are true.
            if (!UserManager.hasSession()) {
                Logger.log(Log.WARN, TAG, "sendPushToken: user is not loggedin ")
                return
            }
            if (!UserManager.hasPushToken()) {
                Logger.log(
                    Log.WARN, TAG,
                    "sendPushToken: container did not send token  - do not have token to send"
                )
                return
            }
            Logger.log(
                Log.INFO, TAG,
                "sendPushToken: About to send push token of the $retryCount attempt"
            )
            // uuid and token are read from the shared UserInstance at send time, so a retry sends
            // whatever token is current at that moment.
            val userStore = UserInstance.INSTANCE
            val uuid = userStore.user.uuid
            val pushToken = userStore.user.pushToken
            ApiExecuter().updateToken(
                uuid, pushToken,
                {
                    onSendPushTokenSuccess()
                }, {
                    onSendPushTokenFailed(it, retryCount)
                }
            )
        }

        /**
         * After a failure isPushTokenSent stays false, so a later updatePushToken with the same
         * token sends it again.
         */
        internal fun onSendPushTokenSuccess() {
            Logger.log(Log.INFO, TAG, "onSendPushTokenSuccess: send push token success")
            // UserManager.setPushTokenSent(true) is called only after the server accepts the token.
            UserManager.setPushTokenSent(true)
        }

        /**
         * Only transport exceptions and HTTP 503 are retried, each after a 2-second sleep on the
         * current thread; other statuses, such as 401, stop at once. retryCount runs from 0 to 5,
         * which gives at most six attempts: for example, a failure at 4 retries with 5, and a
         * failure at 5 stops because 5 > 5 is false.
         */
        internal fun onSendPushTokenFailed(responseError: ATOResponseError, retryCount: Int = 0) {
            Logger.log(
                Log.ERROR, TAG,
                "onSendPushTokenFailed: Failed response in updateToken. [error: ${responseError.msg}, status code: ${responseError.errorCode}]"
            )
            if ((responseError.exception != null || responseError.errorCode == HttpURLConnection.HTTP_UNAVAILABLE) &&
                5 > retryCount
            ) {
                // If the thread is interrupted during the wait, the interrupt flag is restored and
                // no further attempt is made.
                try {
                    Thread.sleep(2000)
                } catch (e: InterruptedException) {
                    Logger.log(Log.WARN, TAG, "sendPushToken: interrupted")
                    Thread.currentThread().interrupt()
                    return
                }
                // Calls sendPushToken again, which re-checks the session and the token, so a
                // logout between attempts ends the retries.
                sendPushToken(retryCount + 1)
            }
        }
    }
}
