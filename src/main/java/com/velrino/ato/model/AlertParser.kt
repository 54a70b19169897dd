/*
 * Turns a JSON array of alerts into a list of ATOAlertData, with ATOAlertDataAdapter building each
 * element. Any exception during parsing is logged and yields an empty list. Callers therefore
 * cannot tell bad input apart from an empty array.
 */
package com.velrino.ato.model

import com.velrino.ato.singleton.Logger
import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

internal object AlertParser {

    fun parseAlerts(json: String): ArrayList<ATOAlertData> {
        var alerts = ArrayList<ATOAlertData>()

        try {
            // The full raw JSON is written to the log at INFO level before parsing.
            Logger.instance.log(
                Log.INFO,
                AlertParser::class.java.simpleName,
                "AlertParser: parseAlerts - got alert. [details: $json]",
            )

            val gsonBuilder = GsonBuilder()
            // Registering the adapter makes Gson hand each array element to ATOAlertDataAdapter
            // instead of mapping its fields by default.
            gsonBuilder.registerTypeAdapter(
                ATOAlertData::class.java,
                ATOAlertDataAdapter()
            )
            val gson = gsonBuilder.create()
            // If Gson returns null here, for example for empty input, asList throws and the
            // generic catch leaves the list empty.
            val alertsParsed = gson.fromJson(json, Array<ATOAlertData>::class.java)
            alerts = ArrayList(alertsParsed.asList())
        } catch (e: JsonSyntaxException) {
            Logger.instance.log(
                Log.ERROR,
                AlertParser::class.java.simpleName,
                "AlertParser: parseAlerts - got JsonSyntaxException while try to parse alert. [msg - ${e.message}]",
            )
        } catch (e: Exception) {
            Logger.instance.log(
                Log.ERROR,
                AlertParser::class.java.simpleName,
                "AlertParser: parseAlerts - got unknown exception while try to parse alert. [msg - ${e.message}]",
            )
        }
        // A new list is returned on each call, holding either every parsed alert or none.
        return alerts
    }
}
