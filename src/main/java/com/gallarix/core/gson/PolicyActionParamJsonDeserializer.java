/*
 * Turns a one-entry JSON object such as {"notify": {"level": "high"}} into a PolicyActionParam
 * whose name is the entry's key and whose parameters are the entry's value read as a
 * string-to-string map.
 */
package com.gallarix.core.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.model.policy.PolicyActionParam;

import java.lang.reflect.Type;
import java.util.Map;

public class PolicyActionParamJsonDeserializer implements JsonDeserializer<PolicyActionParam> {

    /**
     * Keeps the generic Map<String, String> type at runtime so Gson can build the parameter map.
     */
    private static final Type mapType = new TypeToken<Map<String, String>>() {}.getType();

    private static GsonBuilder builder = new GsonBuilder();


    @Override
    public PolicyActionParam deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = builder.create();

        JsonObject jsonObject = json.getAsJsonObject();

        // The object holds a single entry: the action name mapped to its parameters
        Map.Entry<String, JsonElement> actionData = jsonObject.entrySet().iterator().next();
        Map<String, String> params = gson.fromJson(actionData.getValue(), mapType);
        return new PolicyActionParam(actionData.getKey(), params);
    }
}
