package com.velrino.ato.model

import U9.l_2

import Z1.a_2

import com.google.gson.f_2
import com.google.gson.t_2

import java.util.ArrayList

internal object RegisterDeviceParser {

    /**
     * Never throws. On failure an empty list is returned, so an empty result may mean an empty
     * array or unparseable input.
     */
    fun parseRegisterDevice(json: String): ArrayList<ATORegisterDeviceData> {
        var arrayList = ArrayList<ATORegisterDeviceData>()
        try {
            val gsonBuilder = f_2()
            gsonBuilder.e(ATORegisterDeviceData::class.java, ATORegisterDeviceDataAdapter())
            val gson = gsonBuilder.b()

            val registerDeviceArray = gson.m(json, Array<ATORegisterDeviceData>::class.java)
            // The list is replaced only after parsing succeeds, so a failure returns it empty,
            // never partly filled.
            arrayList = ArrayList(l_2.e(registerDeviceArray))
        } catch (e: t_2) {
            a_2.a.b(
                6, "RegisterDeviceParser", "RegisterDeviceParser: parseRegisterDevice - got JsonSyntaxException while try to parse device. [msg - ${e.message}]"
            )
        } catch (e: Exception) {
            a_2.a.b(
                6, "RegisterDeviceParser", "RegisterDeviceParser: parseRegisterDevice - got unknown exception while try to parse device. [msg - ${e.message}]"
            )
        }
        return arrayList
    }
}
