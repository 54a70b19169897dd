package com.gallarix.core.model.type_converters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.gson.ThreatActionJsonDeserializer;
import threat2.ClientAction;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Converts ClientAction lists to and from JSON; null maps to null in both directions.
 */
public class ThreatActionsListTypeConverter {

    private static GsonBuilder sGsonBuilder;

    static {
        // Every Gson built from this builder reads ClientAction elements through
        // ThreatActionJsonDeserializer. Each call creates a fresh Gson from the builder.
        sGsonBuilder = new GsonBuilder();
        sGsonBuilder.registerTypeAdapter(ClientAction.class, new ThreatActionJsonDeserializer());
    }

    public static ArrayList<ClientAction> stringToThreatActionList(String data) {
        if (data == null) {
            return null;
        }

        Gson gson = sGsonBuilder.create();

        ArrayList<ClientAction> list;
        // The TypeToken keeps the generic element type, so elements are built as ClientAction
        // rather than Gson's default maps.
        Type listType = new TypeToken<ArrayList<ClientAction>>() {
        }.getType();
        list = gson.fromJson(data, listType);

        return list;
    }

    public static String threatActionListToString(ArrayList<ClientAction> list) {
        if (list == null) {
            return null;
        }

        return sGsonBuilder.create().toJson(list);
    }
}
