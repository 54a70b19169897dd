/*
 * Maps PolicyItemType to and from its JSON name as a plain string. Names that fromJsonName rejects
 * become UNKNOWN and are logged, so a bad value does not fail the whole parse.
 */
package com.gallarix.core.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.policy.enums.PolicyItemType;

import java.lang.reflect.Type;

public class PolicyItemTypeJsonDeserializer implements JsonDeserializer<PolicyItemType>, JsonSerializer<PolicyItemType> {
    @Override
    public PolicyItemType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        PolicyItemType policyType;

        try {
            String policyTypeJsonString = json.getAsString();
            policyType = PolicyItemType.fromJsonName(policyTypeJsonString);
        } catch (IllegalArgumentException e) {
            policyType = PolicyItemType.UNKNOWN;
            Logger2.logParseError("PolicyItemType error parsing", e);
        }

        return policyType;
    }

    @Override
    public JsonElement serialize(PolicyItemType src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getJsonName());
    }
}
