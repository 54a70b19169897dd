/*
 * Turns a generic activity record into a login-specific record by reading "login_status" from its
 * data map and copying the shared fields across. A parse failure is logged together with the input
 * record, and the method returns null instead of throwing, so callers must handle a missing
 * result.
 */
package com.velrino.ato.model

import android.util.Log
import com.velrino.ato.singleton.Logger

import com.velrino.ato.model.json.BasicActivityData
import com.google.gson.JsonSyntaxException

import kotlin.jvm.internal.Reflection

import org.json.JSONObject

internal object LoginActivityParser {
    /**
     * The Kotlin class's string form, used as the log tag for both error paths below.
     */
    val tag = Reflection.getOrCreateKotlinClass(LoginActivityParser::class.java).toString()

    fun parseLoginActivity(basicActivity: BasicActivityData): ATOLoginActivityData? {
        try {
            val data1 = basicActivity.data
            // The data field is a string-to-string map, so this builds the JSON object from that
            // map rather than parsing text.
            val jsonObject = JSONObject(data1)
            // If "login_status" is absent, getString throws org.json's JSONException, which is not
            // Gson's JsonSyntaxException and so falls to the generic catch.
            val loginStatusString = jsonObject.getString("login_status")
            val loginStatus = ATOLoginActivityStatus.convertStringToLoginActivityStatus(loginStatusString)
            return ATOLoginActivityData(
                activityId = basicActivity.activityId,
                email = basicActivity.email,
                timestamp = basicActivity.timestamp,
                activityTitle = basicActivity.activityTitle,
                activitySubTitleTitle1 = basicActivity.activitySubTitleTitle1,
                activitySubTitleTitle2 = basicActivity.activitySubTitleTitle2,
                longitude = basicActivity.longitude,
                latitude = basicActivity.latitude,
                deviceClass = basicActivity.deviceClass ?: "UNKNOWN",
                loginStatus = loginStatus
            )
        } catch (e: JsonSyntaxException) {
            Logger.instance.log(Log.ERROR, tag, "LoginActivityParser: parseLoginActivity - got JsonSyntaxException while try to parse loginActivity. [msg - ${e.message}] [basicActivity - $basicActivity]")
        } catch (e: Exception) {
            Logger.instance.log(Log.ERROR, tag, "LoginActivityParser: parseLoginActivity - got unknown exception while try to parse loginActivity. [msg - ${e.message}] [basicActivity - $basicActivity]")
        }
        return null
    }
}
