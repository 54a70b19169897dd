/*
 * Builds REST endpoint URLs by joining a mutable base address to fixed path segments and
 * caller-supplied identifiers, and supplies one shared header map. Each URL function reads
 * URL_BASE when it is called, while the headers are built only once, on first use.
 */
package com.velrino.ato.network

import com.velrino.ato.utils.SystemCallsInstance

internal object URLBuilder {

    /**
     * Changing this value affects every URL built afterwards, because each function concatenates
     * it on every call.
     */
    var URL_BASE: String = "https://dev-api-gw.portal.example/"

    /**
     * Must be assigned before basicHeaders is first read; otherwise that read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var Value_OS_ID:String



    fun initiateRegistration()
            = "$URL_BASE"+"user/v1/initiate_registration/"

    fun generateRegistrationKey(userEmail: String)
            = """$URL_BASE""" + "enrollment/v1/self_enrollment/" + userEmail



    /**
     * For example, userEmail "x" with the default language gives URL_BASE + "activity/v1/x/en".
     */
    fun getActivities(userEmail: String, language: String = "en")
            = """$URL_BASE""" + "activity/v1/" + userEmail + "/$language"

    fun getActivitiesCount(userEmail: String)
            = """$URL_BASE""" + "activity/v1/" + userEmail + "/count"


    fun getAlerts(email: String, language:String="en")
            = """$URL_BASE"""  + "alert/v1/" + email + "/$language"


    fun reportAlert(alertId: String, userEmail:String)
            = """$URL_BASE""" + "alert/v1/" + userEmail + "/$alertId/report"


    fun completeRegistration()
            = """$URL_BASE""" + "enrollment/v1/complete_registration/"

    fun updateUserAgent(uuid: String)
            = """$URL_BASE"""+ "user/v1/device/" + uuid + "/user_agent"


    fun updateNetwork(uuid: String)
            = """$URL_BASE"""+ "user/v1/device/" + uuid + "/ip"

    fun updateToken()= "$URL_BASE"+"notification/v1/update_token/"

    fun updateThreatFactors(userEmail: String)
            = """$URL_BASE"""+ "user/v1/" + userEmail + "/threat_factors"

    fun getRegisteredDevices(mail: String)
            ="$URL_BASE"+"user/v1/" + mail + "/devices/"

    /**
     * The mail and uuid become path segments: URL_BASE + "user/v1/{mail}/device/{uuid}/".
     */
    fun logout(mail: String, uuid:String )
            ="$URL_BASE"+"user/v1/" + mail + "/device/" + uuid + "/"

    fun authAfterLogin(authid:String )
            ="$URL_BASE"+"ato/v1/device/" + authid + "/"


    /**
     * Built on first access and then cached, so later changes to Value_OS_ID or the user agent
     * never reach this map.
     */
    val basicHeaders by lazy {

        val headers: HashMap<String, String>

        headers = HashMap()
        headers["Os-Id"] = Value_OS_ID
        headers["User-Agent"] = SystemCallsInstance.clientInstance.userAgent

        headers
    }
}
