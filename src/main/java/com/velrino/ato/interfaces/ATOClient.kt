package com.velrino.ato.interfaces

import androidx.fragment.app.Fragment

import com.velrino.ato.ATOError
import com.velrino.ato.model.ATOBasicActivityCountData
import com.velrino.ato.model.ATOEnrollmentTokenData
import com.velrino.ato.model.ATOLoginActivitiesData
import com.velrino.ato.model.ATORegisterDeviceData
import com.velrino.ato.model.enums.AppEvent

import org.json.JSONException

import java.util.ArrayList

/**
 * ATOClient for sub-library initialization purposes.
 *
 */
interface ATOClient {
    /**
     * Indicate if there is an active user that is logged in.
     */
    fun isLoggedIn(): Boolean

    /**
     * Shows the registration flow fragment.
     * @param forceNew will open registration fragment, this will override previous screen if opened
     */
    fun initiateRegistration(forceNew: Boolean, fragmentName: String, onSuccess: (Fragment) -> Unit, onFailure: (ATOError) -> Unit)

    /**
     * Asynchronous: the enrollment token arrives through onSuccess, and failures arrive through
     * onFailure as an ATOError.
     */
    fun generateRegistrationKey(onSuccess: (ATOEnrollmentTokenData) -> Unit, onFailure: (ATOError) -> Unit)

    /**
     * Performs server logout and clear the stored data.
     */
    fun logout(onSuccess: () -> Unit, onFailure: (ATOError) -> Unit)

    /**
     * Sends device's threat factors to the server.
     */
    @Throws(JSONException::class)
    fun updateDeviceThreatFactors()

    /**
     * Update the server address, IDP/Service URL.
     * @param address server address
     */
    fun setServerAddress(address: String)

    /**
     * Returns the server address, IDP/Service URL.
     * @return server address
     */
    fun getServerAddress(): String?

    /**
     * Updates the registration session timeout in milliseconds.
     * @return true if the timeout was updated, false if it not
     */
    fun updateRegistrationSessionTimeOut(sessionTime: Long): Boolean

    /**
     * May throw JSONException directly while also reporting failures through onFailure, so callers
     * must handle both the exception and the callback.
     */
    @Throws(JSONException::class)
    fun completeLogin(data: String, onSuccess: (String, String?) -> Unit, onFailure: (ATOError) -> Unit)

    /**
     * Pass alert's notification to the library.
     * @param message notification
     */
    fun handleNotification(message: String)

    /**
     * Sends to the server new push token in order to be able to pass notifications to this specific token.
     * @param token new push token
     */
    fun updatePushToken(token: String)

    /**
     * get a list of the active users's registered devices.
     */
    fun getRegisteredDevices(onSuccess: (ArrayList<ATORegisterDeviceData>) -> Unit, onFailure: (ATOError) -> Unit)

    /**
     * get the user's state, which corresponds to the current state of the user.
     */
    fun getUserStatus(): Int

    @Throws(JSONException::class)
    fun onAppEvent(event: AppEvent)

    /**
     * Get the active user's login activities.
     */
    fun getLoginActivities(onSuccess: (ATOLoginActivitiesData) -> Unit, onFailure: (ATOError) -> Unit)

    /**
     * Get login activities count
     */
    fun getLoginActivitiesCount(onSuccess: (ATOBasicActivityCountData) -> Unit, onFailure: (ATOError) -> Unit)

    /**
     * get the active user's alerts and sends them to the pushHandler, which takes care of showing them to the user and present an alert view.
     */
    fun getAlerts(onSuccess: () -> Unit, onFailure: (ATOError) -> Unit)

    /**
     * alertId names the alert being answered, and allowed carries the user's decision; the outcome
     * comes back through one of the callbacks.
     */
    fun reportAlert(alertId: String, allowed: Boolean, onSuccess: () -> Unit, onFailure: (ATOError) -> Unit)
}
