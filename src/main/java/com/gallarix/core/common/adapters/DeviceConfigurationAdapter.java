/*
 * Gson deserializer that resolves the abstract BaseDeviceConfiguration type by always reading the
 * JSON as AndroidDeviceConfiguration.
 */
package com.gallarix.core.common.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.gallarix.core.shared.model.AndroidDeviceConfiguration;
import com.gallarix.core.shared.model.BaseDeviceConfiguration;

import java.lang.reflect.Type;

/**
 * This class adapts a deserialization of BaseDeviceConfiguration to specific implementation of AndroidDeviceConfiguration.
 */
public class DeviceConfigurationAdapter implements JsonDeserializer<BaseDeviceConfiguration> {

    @Override
    public BaseDeviceConfiguration deserialize(JsonElement json, Type typeOfT,
                                           JsonDeserializationContext context) throws JsonParseException {

        // Passing the concrete class rather than typeOfT keeps Gson from choosing this adapter
        // again for the same base type.
        return context.deserialize(json, AndroidDeviceConfiguration.class);
    }
}
