/*
 * Converts between a JSON object keyed "high_device_risk" and "medium_device_risk" and a
 * UrlfVpnMitigation holding two lists of VpnMitigationItem. deserialize reads each item in those
 * arrays with a plain Gson instance. serialize writes only the high-risk items, as ip, id and
 * mask, and always writes an empty medium-risk array. As a result, medium-risk items read in are
 * not written back out.
 */
package com.obvoza.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.obvoza.model.onp.UrlfVpnMitigation;

import org.apache.commons.collections.CollectionUtils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vpn.model.VpnMitigationItem;

public class UrlfVpnMitigationDeserializer implements JsonDeserializer<UrlfVpnMitigation>, JsonSerializer<UrlfVpnMitigation> {


    /**
     * A plain Gson instance with default settings, shared by all instances. Each item is mapped by
     * VpnMitigationItem's own field names, not through the deserialization context.
     */
    public static final Gson gson = new GsonBuilder().create();

    public UrlfVpnMitigationDeserializer() {
    }

    @Override
    public UrlfVpnMitigation deserialize(JsonElement element,
                                         Type type,
                                         JsonDeserializationContext context) throws JsonParseException {

        UrlfVpnMitigation mitigation = new UrlfVpnMitigation();

        ArrayList<VpnMitigationItem> highRiskMitigations = new ArrayList<>();
        ArrayList<VpnMitigationItem> mediumRiskMitigations = new ArrayList<>();

        // Each JSON key maps to the list that should receive its items, so one loop fills both
        // lists. Iteration order over the HashMap does not matter, because each key fills its own
        // list.
        Map<String, List<VpnMitigationItem>> riskLevelAndMitigationItemsMap =
                new HashMap<>();
        riskLevelAndMitigationItemsMap.put("high_device_risk", highRiskMitigations);
        riskLevelAndMitigationItemsMap.put("medium_device_risk", mediumRiskMitigations);

        JsonElement jsonArray = null;

        // getAsJsonObject throws when the payload is not a JSON object.
        JsonObject payloadObj = element.getAsJsonObject();

        for (Map.Entry<String, List<VpnMitigationItem>> entry : riskLevelAndMitigationItemsMap.entrySet()) {

            String key = entry.getKey();
            List<VpnMitigationItem> value = entry.getValue();

            // A missing key leaves its list empty, so the result always has two non-null lists.
            if (payloadObj.has(key)) {

                jsonArray = payloadObj.get(key);

                ArrayList<VpnMitigationItem> items = parseMitigationList(jsonArray);

                if (CollectionUtils.isNotEmpty(items)) {
                    value.addAll(items);
                }
            }
        }

        mitigation.setHighRiskMitigation(highRiskMitigations);
        mitigation.setMediumRiskMitigation(mediumRiskMitigations);

        return mitigation;
    }

    /**
     * Non-array input, including JSON null, returns an empty list instead of failing. Each array
     * element is mapped on its own, so a malformed element makes fromJson throw.
     */
    public final ArrayList<VpnMitigationItem> parseMitigationList(JsonElement jsonArray) {

        ArrayList<VpnMitigationItem> items = new ArrayList<>();

        if (jsonArray.isJsonArray()) {
            for (JsonElement jsonEl : jsonArray.getAsJsonArray()) {
                items.add(gson.fromJson(jsonEl, VpnMitigationItem.class));
            }

        }
        return items;
    }

    @Override
    public JsonElement serialize(UrlfVpnMitigation mitigation,
                                Type classOfSrc,
                                JsonSerializationContext context) {
        JsonObject rootObject = new JsonObject();

        JsonArray jsonArray = new JsonArray();


        for (VpnMitigationItem item : mitigation.getHighRiskMitigation()) {

            JsonObject mitigationObj = new JsonObject();
            mitigationObj.addProperty("ip", item.getIp());
            mitigationObj.addProperty("id", item.getId());
            // The mask length is written under the key "mask". Whether this round-trips depends on
            // how VpnMitigationItem names that field for Gson.
            mitigationObj.addProperty("mask", item.getMaskLength());
            jsonArray.add(mitigationObj);
        }

        rootObject.add("high_device_risk", jsonArray);

        // A fresh empty array is created here, so the medium-risk key is always present but never
        // holds items.
        jsonArray = new JsonArray();

        //for now not in use

        rootObject.add("medium_device_risk", jsonArray);
        return rootObject;
    }

}
