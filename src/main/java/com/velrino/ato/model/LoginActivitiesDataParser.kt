/*
 * Builds an ATOLoginActivitiesData from a JSON activities payload. Gson reads the payload into
 * BasicActivitiesData, each entry whose type converts to 0 is turned into a login activity by
 * LoginActivityParser, and other entries are logged and skipped. The kept activities are paired
 * with the payload's timeline. An entry that fails conversion is dropped without stopping the
 * loop, but any exception while reading or looping throws away the partial list and returns a
 * default-constructed ATOLoginActivitiesData.
 */
package com.velrino.ato.model

import com.velrino.ato.singleton.Logger
import android.util.Log
import com.velrino.ato.model.json.BasicActivitiesData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

internal object LoginActivitiesDataParser {
    private val tag by lazy { this::class.toString() }

    fun parseLoginActivities(json: String): ATOLoginActivitiesData {
        Logger.instance.log(
            Log.VERBOSE,
            tag,
            "LoginActivitiesDataParser: on parseLoginActivities",
        )

        // This default is returned unchanged if anything in the try block throws.
        var activitiesData = ATOLoginActivitiesData()
        try {
            val gson = Gson()
            val activities = gson.fromJson(
                json,
                BasicActivitiesData::class.java
            )
            // Activities are added in payload order, so the result keeps the server's order minus
            // any skipped entries.
            val loginActivities = ArrayList<ATOLoginActivityData>()
            activities.activities.forEach { basicActivity ->
                // 0 is the login activity type
                if (ATOActivityType.convertStringToActivityType(
                        basicActivity.activityType,
                    ) == 0
                ) {
                    Logger.instance.log(
                        Log.VERBOSE,
                        tag,
                        "LoginActivitiesDataParser: parserActivities - got login activity. [details: $basicActivity]",
                    )
                    val loginActivity = LoginActivityParser.parseLoginActivity(
                        basicActivity
                    )
                    // A null result means this entry could not be converted; it is logged and left
                    // out, and the remaining entries are still processed.
                    if (loginActivity != null) {
                        loginActivities.add(loginActivity)
                    } else {
                        Logger.instance.log(
                            Log.ERROR,
                            tag,
                            "LoginActivitiesDataParser: parseLoginActivities - failed to parse login activity. [details: $basicActivity]",
                        )
                    }
                } else {
                    Logger.instance.log(
                        Log.ERROR,
                        tag,
                        "LoginActivitiesDataParser: parseLoginActivities - not a login activity, skip. [details: $basicActivity]",
                    )
                }
            }
            Logger.instance.log(
                Log.VERBOSE,
                tag,
                "LoginActivitiesDataParser: got [${loginActivities.size}] activities",
            )
            // The result is replaced only after the whole loop has finished, and the timeline is
            // passed through unchanged.
            activitiesData = ATOLoginActivitiesData(loginActivities, activities.timeline)
        } catch (e: JsonSyntaxException) {
            Logger.instance.log(
                Log.ERROR,
                tag,
                "LoginActivitiesDataParser: parseLoginActivities - got JsonSyntaxException while try to parse login activities. [msg - ${e.message}]",
            )
        } catch (e: Exception) {
            // Exceptions from the type converter or LoginActivityParser also land here, so a
            // single bad entry that throws discards every activity already parsed.
            Logger.instance.log(
                Log.ERROR,
                tag,
                "LoginActivitiesDataParser: parseLoginActivities - got unknown exception while try to parse login activities. [msg - ${e.message}]",
            )
        }
        return activitiesData
    }
}
