package com.obvoza.common.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.gallarix.core.shared.model.BaseDeviceConfiguration;

import com.gallarix.core.shared.model.AndroidDeviceConfiguration;

import java.lang.reflect.Type;

/**
 * Lets Gson read a field declared as BaseDeviceConfiguration into the concrete
 * AndroidDeviceConfiguration, so the subclass fields are parsed too.
 */
public class SBMDeviceConfigurationAdapter implements com.google.gson.JsonDeserializer<com.gallarix.core.shared.model.BaseDeviceConfiguration> {
	@Override
	public BaseDeviceConfiguration deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		return context.deserialize(json, AndroidDeviceConfiguration.class);
	}
}
