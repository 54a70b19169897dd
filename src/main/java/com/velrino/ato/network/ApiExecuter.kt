/*
 * Wraps each backend call of the account-protection client: every public method builds a URL
 * through URLBuilder, a header map, an optional JSON body and optional query parameters, then
 * hands them to one shared ATONetworkManager together with the caller's callbacks. Methods that
 * expect data wrap the success callback so the raw response string is parsed by a model parser
 * before the caller sees it, while the others either pass the string through or drop it.
 * initNetworkManager must run before any request method, because the manager is held in a lateinit
 * field that every call reads.
 */
package com.velrino.ato.network

import android.util.Log
import com.velrino.ato.interfaces.ATONetworkManager
import com.velrino.ato.model.ATOActivityType
import com.velrino.ato.model.ATOAlertData
import com.velrino.ato.model.ATOBasicActivityCountData
import com.velrino.ato.model.ATOEnrollmentTokenData
import com.velrino.ato.model.ATOLoginActivitiesData
import com.velrino.ato.model.ATORegisterDeviceData
import com.velrino.ato.model.AlertParser
import com.velrino.ato.model.BasicActivityCountParser
import com.velrino.ato.model.EnrolmentTokenDataParser
import com.velrino.ato.model.LoginActivitiesDataParser
import com.velrino.ato.model.RegisterDeviceParser
import com.velrino.ato.model.User
import com.velrino.ato.singleton.Logger
import com.velrino.ato.utils.SystemCallsInstance
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject

internal class ApiExecuter {

    companion object {
        private val tag by lazy { this::class.toString() }

        /**
         * Stores the manager in the private Instance object, so one manager serves every
         * ApiExecuter instance and a later call replaces it for all of them.
         */
        fun initNetworkManager(nm: ATONetworkManager) {
            Instance.networkManager = nm
        }
    }

    private object Instance {
        /**
         * Reading this before initNetworkManager has run throws
         * UninitializedPropertyAccessException, so every request method depends on that setup
         * step.
         */
        internal lateinit var networkManager: ATONetworkManager

    }

    /**
     * Copies the shared basic headers into a new HashMap before adding device-uuid, so the common
     * map in URLBuilder is never changed by one request's extra header.
     */
    private fun buildHeaderWithUuid(uuid: String): HashMap<String, String>{
        val headers = HashMap(URLBuilder.basicHeaders)
        headers["device-uuid"] = uuid

        return headers
    }

    /**
     * Produces a JSON object holding only the client's current user agent, for example
     * {"user_agent":"<agent>"}.
     */
    private fun buildCompleteRegistrationBody(): String{
        val bodyJson = JSONObject()
        bodyJson.put("user_agent", SystemCallsInstance.clientInstance.userAgent)

        return bodyJson.toString()
    }

    // === Mark: Calling APIs ====================================
    fun completeRegistration(session: String, registrationKey: String, success: (response: String)->Unit, failure: (error: ATOResponseError)->Unit) {
        // The registration key becomes a path segment with a trailing slash, so a key "abc" yields
        // the completeRegistration base followed by "abc/".
        val url = URLBuilder.completeRegistration() + registrationKey + "/"
        // Uses the plain basic headers with no device-uuid, since no device identity is passed in
        // at this step; the session token travels as a header instead.
        val headers = HashMap(URLBuilder.basicHeaders)
        val body = buildCompleteRegistrationBody()
        headers["Registration-Session-Token"] = session

        Instance.networkManager.execute(url, 0, headers, success, failure, body)
    }

    /**
     * Parses the raw response into ATOBasicActivityCountData before calling success; failures go
     * straight through untouched.
     */
    fun getActivitiesCount(user: User, activityType: String?, success: (countData: ATOBasicActivityCountData)->Unit, failure: (error: ATOResponseError)->Unit) {
        val url = URLBuilder.getActivitiesCount(user.mail)
        val headers = buildHeaderWithUuid(user.uuid)
        val params = HashMap<String, String>()
        // With a null activityType the params map stays empty, so no activity_type filter is sent.
        if (activityType != null) {
            params["activity_type"] = activityType
        }

        // Passes null as the body and the params map as the last argument, the same pattern used
        // by the other code-2 calls that send query parameters.
        Instance.networkManager.execute(url, 2, headers, {
            success(BasicActivityCountParser.parseActivityCount(it))
        }, failure, null, params)
    }

    // === Mark: Registration ===============================
    fun initiateRegistration(autoEnrollment: Boolean, user: String, success: (response: String)->Unit, failure: (error: ATOResponseError)->Unit) {
        // Builds the path from the user string with a trailing slash, the same way
        // completeRegistration appends its key.
        val url = URLBuilder.initiateRegistration() + user + "/"
        // The Registration-Type header carries "SBM_AUTO_ENROLLMENT" when autoEnrollment is true
        // and "MANUAL" otherwise.
        val registrationType = if (autoEnrollment) "SBM_AUTO_ENROLLMENT" else "MANUAL"
        Logger.log(Log.INFO, tag, "initiateRegistration with $registrationType")
        val headers = HashMap(URLBuilder.basicHeaders)
        headers["Registration-Type"] = registrationType
        Instance.networkManager.execute(url, 0, headers, success, failure)
    }

    /**
     * Serializes the device, email, user agent and threat factors into one JSON string; an empty
     * threatFactors list still yields "threat_factors":[].
     */
    private fun buildAuthenticateAfterPushBody(deviceUuid: String, email: String, internalIp: String?, threatFactors: List<String>): String {
        val bodyJson = JSONObject()
        bodyJson.put("device_uuid", deviceUuid)
        bodyJson.put("email", email)
        bodyJson.put("user_agent", SystemCallsInstance.clientInstance.userAgent)
        bodyJson.put("threat_factors", JSONArray(threatFactors))

        // internal_ip is only put when known, so a null address leaves the key out of the body
        // entirely rather than sending null.
        if (internalIp != null) {
            bodyJson.put("internal_ip", internalIp)
        }

        return bodyJson.toString()
    }

    fun authenticateAfterPush(
        user: User,
        authId: String,
        internalIp: String?,
        tfs: List<String>,
        success: () -> Unit,
        failure: (error: ATOResponseError) -> Unit
    ) {
        val url = URLBuilder.authAfterLogin(authId)
        val headers = buildHeaderWithUuid(user.uuid)
        val body = buildAuthenticateAfterPushBody(user.uuid, user.mail, internalIp, tfs)

        // The response string is discarded; success takes no arguments, so callers only learn that
        // the call succeeded.
        Instance.networkManager.execute(url, 0, headers, {
            Logger.log(Log.INFO, tag,"authenticateAfterPush success")
            success()
        }, failure, body)

    }

    // === Mark: Alerts & Activities ====================================
    fun getAlerts(user: User, success: (loginActivities: ArrayList<ATOAlertData>)->Unit, failure: (error: ATOResponseError)->Unit){
        // Includes the device language in the URL, so alerts are requested for the client's
        // current language.
        val url = URLBuilder.getAlerts(user.mail, SystemCallsInstance.clientInstance.deviceLaunguge)
        val headers = buildHeaderWithUuid(user.uuid)

        Instance.networkManager.execute(url, 2, headers, {
            success(AlertParser.parseAlerts(it))
        }, failure)
    }

    fun getLoginActivities(user: User, success: (loginActivities: ATOLoginActivitiesData)->Unit, failure: (error: ATOResponseError)->Unit){
        val url = URLBuilder.getActivities(user.mail, SystemCallsInstance.clientInstance.deviceLaunguge)
        val headers = buildHeaderWithUuid(user.uuid)
        val params = HashMap<String, String>()
        // Always filters by the activity type that ATOActivityType.convertingToString returns for
        // 0; callers cannot choose another type here.
        params["activity_type"] = ATOActivityType.convertingToString(0)

        // Parses before logging so the log can report how many activities came back, then hands
        // the parsed result to success.
        Instance.networkManager.execute(url, 2, headers, { data ->
            val result = LoginActivitiesDataParser.parseLoginActivities(data)
            Logger.log(Log.INFO, tag, "getLoginActivities: on success [activities size: ${result.activities.size}]")
            success(result)
        }, failure, null, params)
    }

    fun getRegisteredDevices(user: User, success: (devices: ArrayList<ATORegisterDeviceData>)->Unit, failure: (error: ATOResponseError)->Unit){
        val url = URLBuilder.getRegisteredDevices(user.mail)
        val headers = buildHeaderWithUuid(user.uuid)

        Instance.networkManager.execute(url, 2, headers, {
            // Logs the full raw response before parsing it into the device list.
            Logger.log(Log.INFO, tag, "getRegisteredDevices: on success [$it]")
            success(RegisterDeviceParser.parseRegisterDevice(it))
        }, failure, null)
    }

    fun reportAlert(alertId: String, email: String, uuid: String, falsePositive: Boolean, success: ()->Unit, failure: (error: ATOResponseError)->Unit){
        val url = URLBuilder.reportAlert(alertId, email)
        val headers = buildHeaderWithUuid(uuid)
        val params = HashMap<String, String>()
        // Boolean.toString makes the query value exactly "true" or "false".
        params["false_positive"] = falsePositive.toString()

        Instance.networkManager.execute(url, 3, headers, {
            Logger.log(Log.INFO, tag,"reportAlert success")
            success()
        }, failure, null, params)
    }

    fun generateRegistrationKey(user: User, success: (enrolmentTokenData: ATOEnrollmentTokenData)->Unit, failure: (error: ATOResponseError)->Unit){
        val url = URLBuilder.generateRegistrationKey(user.mail)
        val headers = buildHeaderWithUuid(user.uuid)

        // Parses the response into an enrollment token before calling success; the request itself
        // sends neither a body nor parameters.
        Instance.networkManager.execute(url, 0, headers, {data->
            Logger.log(Log.INFO, tag,"generateRegistrationKey success")
            success(EnrolmentTokenDataParser.parseToken(data))
        }, failure)
    }

    fun logout(user: User, success: ()->Unit, failure: (error: ATOResponseError)->Unit) {
        // The device uuid appears both in the logout URL and in the device-uuid header.
        val url = URLBuilder.logout(user.mail, user.uuid)
        val headers = buildHeaderWithUuid(user.uuid)

        Instance.networkManager.execute(url, 1, headers, {
            Logger.log(Log.INFO, tag,"logout success")
            success()
        }, failure)
    }

    // === Mark: User Device ======================================
    fun updateDeviceThreatFactors(user: User, tfs: List<String>, success: ()->Unit, failure: (error: ATOResponseError)->Unit){
        val url = URLBuilder.updateThreatFactors(user.mail)
        val headers = buildHeaderWithUuid(user.uuid)
        // Builds the body inline rather than through a helper; the JSON holds the device uuid and
        // the threat factor list, for example {"device_uuid":"u1","threat_factors":["a"]}.
        val bodyJson = JSONObject()
        bodyJson.put("device_uuid", user.uuid)
        bodyJson.put("threat_factors", JSONArray(tfs))

        Instance.networkManager.execute(url, 3, headers, {
            Logger.log(Log.INFO, tag,"updateDeviceThreatFactors success")
            success()
        }, failure, bodyJson.toString())
    }

    fun updateUserAgent(user: User, success: ()->Unit, failure: (error: ATOResponseError)->Unit){
        // The URL is keyed by device uuid while the body carries the email and the current user
        // agent.
        val url = URLBuilder.updateUserAgent(user.uuid)
        val headers = buildHeaderWithUuid(user.uuid)
        val bodyJson = JSONObject()
        bodyJson.put("email", user.mail)
        bodyJson.put("user_agent", SystemCallsInstance.clientInstance.userAgent)

        Instance.networkManager.execute(url, 3, headers, {
            success()
        }, failure, bodyJson.toString())
    }

    fun updateIPs(user: User, internalIp: String, success: ()->Unit, failure: (error: ATOResponseError)->Unit){
        val url = URLBuilder.updateNetwork(user.uuid)
        val headers = buildHeaderWithUuid(user.uuid)
        val ips = JsonArray()
        ips.add(internalIp)
        val body = JsonObject()
        body.add("internal_ips", ips)

        Instance.networkManager.execute(url, 3, headers, {
            success()
        }, failure, body.toString())
    }

    // === Mark: Update Messaging Token ================================

    private fun buildUpdateTokenBody(deviceUuid: String, token: String): String{
        val bodyJson = JSONObject()
        bodyJson.put("device_uuid", deviceUuid)
        bodyJson.put("messaging_token", token)
        // os_type is fixed to "Android" for every token update sent from this client.
        bodyJson.put("os_type", "Android")

        return bodyJson.toString()
    }

    /**
     * Takes the device uuid directly rather than a User, and uses it for both the body and the
     * device-uuid header; the raw response string is passed through to success unparsed.
     */
    fun updateToken(device_uuid: String, token: String, success: (response: String)->Unit, failure: (error: ATOResponseError)->Unit) {
        val url = URLBuilder.updateToken()
        val body = buildUpdateTokenBody(device_uuid, token)
        val headers = buildHeaderWithUuid(device_uuid)

        Instance.networkManager.execute(url, 0, headers, success, failure, body)
    }
}
