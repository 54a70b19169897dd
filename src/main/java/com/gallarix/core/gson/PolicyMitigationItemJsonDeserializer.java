/*
 * Converts a MitigationItem to and from a single-key JSON object: the key is the item name and the
 * value holds risk_level, actions_on and actions_off. Both directions build a Gson from the shared
 * typeAdapters builder. That builder knows RiskLevel and ClientAction but not MitigationItem, so
 * the inner object is bound reflectively instead of re-entering this adapter.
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
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.policy.enums.RiskLevel;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import app.policy2.MitigationItem;
import threat2.ClientAction;

public class PolicyMitigationItemJsonDeserializer implements JsonDeserializer<MitigationItem>, JsonSerializer<MitigationItem> {

    /**
     * Public and mutable; each call creates a new Gson from it, so anything registered here later
     * applies to every conversion after that.
     */
    public static GsonBuilder typeAdapters =
            new GsonBuilder()
                    .registerTypeAdapter(RiskLevel.class, new RiskLevelJsonDeserializer())
                    .registerTypeAdapter(ClientAction.class, new ThreatActionJsonDeserializer());

    @Override
    public MitigationItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson g = typeAdapters.create();

        // only the first entry is read; its key is the item name
        Map.Entry<?, ?> item = (Map.Entry<?, ?>) json.getAsJsonObject().entrySet().iterator().next();
        // The name is set after binding because the inner object does not carry it. An empty JSON
        // object makes next() throw NoSuchElementException, and a non-object input makes
        // getAsJsonObject throw IllegalStateException.
        MitigationItem mitem = g.fromJson((JsonElement) item.getValue(), MitigationItem.class);
        mitem.setName((String) item.getKey());

        return mitem;
    }

    @Override
    public JsonElement serialize(MitigationItem src, Type typeOfSrc, JsonSerializationContext context) {
        Gson g = typeAdapters.create();

        JsonObject json = new JsonObject();
        JsonObject item = new JsonObject();
        // risk_level is written with toString(), and both action lists go through the
        // List<ClientAction> token so each element uses the registered ClientAction handling.
        item.addProperty("risk_level", src.getRiskLevel().toString());
        Type clientActions = new TypeToken<List<ClientAction>>() {}.getType();
        item.add("actions_on", g.toJsonTree(src.getActionsOn(), clientActions));
        item.add("actions_off", g.toJsonTree(src.getActionsOff(), clientActions));
        json.add(src.getName(), item);
        return json;
    }

}
