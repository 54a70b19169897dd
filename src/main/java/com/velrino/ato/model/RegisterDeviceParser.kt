/*
 * Parses a JSON array string into a list of device records, using Gson with a custom adapter
 * registered for the element type. Any failure is logged and an empty list is returned, so a
 * malformed payload and an empty array look the same to callers.
 */
package com.velrino.ato.model

import com.velrino.ato.singleton.Logger

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

import java.util.ArrayList

internal object RegisterDeviceParser {

    fun parseRegisterDevice(json: String): ArrayList<ATORegisterDeviceData> {
        var arrayList = ArrayList<ATORegisterDeviceData>()
        try {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(ATORegisterDeviceData::class.java, ATORegisterDeviceDataAdapter())
            val gson = gsonBuilder.create()

            // Gson returns null for empty input, and asList then throws; the generic catch handles
            // that, leaving the list empty.
            val registerDeviceArray = gson.fromJson(json, Array<ATORegisterDeviceData>::class.java)
            arrayList = ArrayList(registerDeviceArray.asList())
        } catch (e: JsonSyntaxException) {
            // Level 6 is the value of Android's Log.ERROR.
            Logger.instance.log(
                6, "RegisterDeviceParser", "RegisterDeviceParser: parseRegisterDevice - got JsonSyntaxException while try to parse device. [msg - ${e.message}]"
            )
        } catch (e: Exception) {
            Logger.instance.log(
                6, "RegisterDeviceParser", "RegisterDeviceParser: parseRegisterDevice - got unknown exception while try to parse device. [msg - ${e.message}]"
            )
        }
        return arrayList
    }
}
