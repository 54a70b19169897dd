package com.velrino.ato.model

import com.google.gson.Gson
import com.google.gson.i_2
import com.google.gson.j_2
import com.google.gson.k_2

import java.lang.reflect.Type

/**
 * Button descriptions are nested under buttons, then report_it_was_me or report_it_wasnt_me, then
 * button_desc.
 */
class ATOAlertDataAdapter : j_2<ATOAlertData> {
    override fun deserialize(json: k_2?, typeOfT: Type?, context: i_2?): ATOAlertData {
        val gson = Gson()
        val alertData = gson.h(json, ATOAlertData::class.java)

        // If any step on the path is absent, the chain yields null and toString() gives the text
        // "null".
        alertData.itWasMeDesc = json
            ?.h()
            ?.C("buttons")
            ?.h()
            ?.C("report_it_was_me")
            ?.h()
            ?.C("button_desc")
            ?.r().toString()

        alertData.itWasNotMeDesc = json
            ?.h()
            ?.C("buttons")
            ?.h()
            ?.C("report_it_wasnt_me")
            ?.h()
            ?.C("button_desc")
            ?.r().toString()

        return alertData
    }
}
