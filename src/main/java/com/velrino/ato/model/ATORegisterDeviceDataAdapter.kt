/*
 * Deserializes a device record and marks whether it is the current device by comparing its
 * device_uuid with the uuid of UserInstance.user.
 */
package com.velrino.ato.model

import com.velrino.ato.singleton.UserInstance
import org.apache.commons.lang3.StringUtils
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ATORegisterDeviceDataAdapter : JsonDeserializer<ATORegisterDeviceData> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ATORegisterDeviceData {
        // A fresh Gson without this adapter registered does the field mapping, so it does not
        // recurse back into deserialize; the supplied context goes unused.
        val gson = Gson()
        val data = gson.fromJson(json, ATORegisterDeviceData::class.java)
        val deviceUuid = UserInstance.user.uuid
        // An empty stored uuid never counts as a match, so isMe stays false even when the record's
        // uuid is also empty.
        data.isMe = !StringUtils.isEmpty(deviceUuid) && deviceUuid == data.deviceUuid
        return data
    }
}
