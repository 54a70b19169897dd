package com.gallarix.core.model.type_converters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.gson.ThreatActionJsonDeserializer;
import com.gallarix.core.policy.enums.ThreatAction;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Converts ThreatAction lists to and from JSON; null maps to null in both directions.
 */
public class ThreatActionsListTypeConverter {

    private static GsonBuilder sGsonBuilder;

    static {
        // Every Gson built from this builder reads ThreatAction elements through
        // ThreatActionJsonDeserializer. Each call creates a fresh Gson from the builder.
        sGsonBuilder = new GsonBuilder();
        sGsonBuilder.registerTypeAdapter(ThreatAction.class, new ThreatActionJsonDeserializer());
    }

    public static ArrayList<ThreatAction> stringToThreatActionList(String data) {
        if (data == null) {
            return null;
        }

        Gson gson = sGsonBuilder.create();

        ArrayList<ThreatAction> list;
        // The TypeToken keeps the generic element type, so elements are built as ThreatAction
        // rather than Gson's default maps.
        Type listType = new TypeToken<ArrayList<ThreatAction>>() {
        }.getType();
        list = gson.fromJson(data, listType);

        return list;
    }

    public static String threatActionListToString(ArrayList<ThreatAction> list) {
        if (list == null) {
            return null;
        }

        Gson gson = sGsonBuilder.create();
        return gson.toJson(list);
    }
}
