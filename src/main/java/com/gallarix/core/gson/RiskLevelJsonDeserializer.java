/*
 * Reads a RiskLevel from a JSON string through RiskLevel.fromName. If fromName rejects the name
 * with IllegalArgumentException, the error is logged as a policy warning and RiskLevel.UN is
 * returned, so an unknown level does not abort parsing of the surrounding object.
 */
package com.gallarix.core.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.gallarix.core.policy.enums.RiskLevel;
import java.lang.reflect.Type;
import app.log.AppLogger;
import app.log.LogCategory;

public class RiskLevelJsonDeserializer implements JsonDeserializer<RiskLevel> {

    @Override
    public RiskLevel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return RiskLevel.fromName(json.getAsString());
        } catch (IllegalArgumentException e) {
            AppLogger.warnWithThrowable(LogCategory.POLICY,"RiskLevel error parsing", e);
        }

        return RiskLevel.UN;
    }
}
