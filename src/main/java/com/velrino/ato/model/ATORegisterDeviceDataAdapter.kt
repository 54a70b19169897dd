package com.velrino.ato.model

import Ab.StringUtils
import Z1.DeviceManager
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
        // A plain Gson has no adapter registered, so parsing here does not recurse into this
        // deserializer.
        val gson = Gson()
        val data = gson.fromJson(json, ATORegisterDeviceData::class.java)
        val deviceUuid = DeviceManager.instance.current().uuid
        // An empty local uuid never counts as a match.
        data.isMe = !StringUtils.isEmpty(deviceUuid) && deviceUuid == data.deviceUuid
        return data
    }
}
