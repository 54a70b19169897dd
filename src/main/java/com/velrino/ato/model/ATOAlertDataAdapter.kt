/*
 * Deserializes ATOAlertData in two passes: a plain Gson fills the flat fields, then each button
 * description is read from the nested buttons object.
 */
package com.velrino.ato.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class ATOAlertDataAdapter : JsonDeserializer<ATOAlertData> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ATOAlertData {
        // A new Gson without this adapter registered parses the same JSON, so this call does not
        // re-enter this deserializer.
        val gson = Gson()
        val alertData = gson.fromJson(json, ATOAlertData::class.java)

        // Walks buttons.report_it_was_me.button_desc. If a key is missing, the safe calls yield
        // null, and toString() turns that into the text "null" rather than leaving the field null.
        alertData.itWasMeDesc = json
            ?.getAsJsonObject()
            ?.get("buttons")
            ?.getAsJsonObject()
            ?.get("report_it_was_me")
            ?.getAsJsonObject()
            ?.get("button_desc")
            ?.getAsString().toString()

        alertData.itWasNotMeDesc = json
            ?.getAsJsonObject()
            ?.get("buttons")
            ?.getAsJsonObject()
            ?.get("report_it_wasnt_me")
            ?.getAsJsonObject()
            ?.get("button_desc")
            ?.getAsString().toString()

        return alertData
    }
}
