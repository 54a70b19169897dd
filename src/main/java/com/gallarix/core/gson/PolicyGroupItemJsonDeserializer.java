/*
 * Reads and writes PolicyGroupItem as a one-entry JSON object whose key is the item's name and
 * whose value holds its other fields. Deserializing takes the fields from the inner object and the
 * name from the key, while serializing writes only the name and summary.
 */
package com.gallarix.core.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.gallarix.core.model.policy.PolicyGroupItem;

import java.lang.reflect.Type;
import java.util.Map;

public class PolicyGroupItemJsonDeserializer implements JsonDeserializer<PolicyGroupItem>, JsonSerializer<PolicyGroupItem> {

    private static GsonBuilder builder = new GsonBuilder();

    @Override
    public PolicyGroupItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A fresh Gson with no adapters registered parses the inner value, so reading it as
        // PolicyGroupItem does not call back into this deserializer.
        Gson gson = builder.create();

        JsonObject jsonObject = json.getAsJsonObject();

        // Only the first entry is used; an empty object throws NoSuchElementException.
        Map.Entry<String, JsonElement> actionData = jsonObject.entrySet().iterator().next();
        PolicyGroupItem policyGroupItem = gson.fromJson(actionData.getValue(), PolicyGroupItem.class);
        // The name comes from the key, not the inner object, so {"g1": {"summary": "s"}} yields
        // name "g1" and summary "s".
        policyGroupItem.setName(actionData.getKey());
        return policyGroupItem;
    }

    @Override
    public JsonElement serialize(PolicyGroupItem src, Type typeOfSrc, JsonSerializationContext context) {
        // Fields other than the name and summary are left out of the output.
        JsonObject obj = new JsonObject();
        JsonObject value = new JsonObject();
        value.addProperty("summary", src.getSummary());
        obj.add(src.getName(), value);
        return obj;
    }
}
