/*
 * Holds one Gson built with custom adapters for ClientAction, RiskLevel and MitigationItem, and
 * offers parse and stringify helpers over it, plus shared Type tokens for generic collections. The
 * constructor passes a fresh builder through registerAdapters before create(), so calls through
 * the gson field see those adapters. parseStringList and toJsonList catch failures, log them at
 * debug level and return an empty list or "[]". The other fromJson helpers let JsonSyntaxException
 * reach the caller.
 */
package com.gallarix.core.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;
import com.gallarix.core.policy.enums.RiskLevel;
import detection.IdentifiedUrl;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import app.log.AppLogger;
import com.gallarix.common.interceptor.Interceptor;
import app.log.LogCategory;
import wifi.WifiNetwork;
import app.policy2.MitigationItem;
import threat2.ClientAction;

public class GsonUtils {
    /**
     * Type tokens keep generic parameters that erasure drops at runtime; pass them to fromJsonType
     * or toJsonType so Gson knows the element type, e.g. List<String> instead of a raw List.
     */
    public static final Type stringListType = new TypeToken<List<String>>() {
    }.getType();

    public static final Type stringSetType = new TypeToken<Set<String>>() {
    }.getType();

    public static final Type stringLongMapType = new TypeToken<Map<String, Long>>() {
    }.getType();

    public static final Type itemListType =
        new TypeToken<List<IdentifiedUrl>>() {
        }.getType();

    public static final Type wifiNetworkSetType = new TypeToken<Set<WifiNetwork>>() {
    }.getType();

    public static final Type EXTERNAL_SITES_TYPE = new TypeToken<List<Interceptor>>() {
    }.getType();

    /**
     * Built once in the constructor; a Gson instance is thread-safe, so one GsonUtils can be
     * shared.
     */
    public final Gson gson;

    public GsonUtils() {
        GsonBuilder builder = new GsonBuilder();
        registerAdapters(builder);

        gson = builder.create();
    }

    public <T> T fromJsonElement(JsonElement element, Class<T> clazz) throws JsonSyntaxException {
        return gson.fromJson(element, clazz);
    }

    public <T> T fromJsonElementType(JsonElement element, Type type) throws JsonSyntaxException {
        return gson.fromJson(element, type);
    }

    public <T> T fromJson(String jsonStr, Class<T> clazz) throws JsonSyntaxException {
        return gson.fromJson(jsonStr, clazz);
    }

    public <T> T fromJsonType(String jsonStr, Type type) throws JsonSyntaxException {
        return gson.fromJson(jsonStr, type);
    }

    /**
     * Returns an empty, immutable list for null input, for JSON that Gson maps to null (such as
     * "null"), and for any parse failure. For example, "[\"a\",\"b\"]" gives [a, b], while "{}" is
     * logged and gives an empty list.
     */
    public List<String> parseStringList(String data) {
        if (data != null) {
            try {
                List<String> tempList = gson.fromJson(data, stringListType);
                if (tempList != null) return tempList;
            } catch (Exception e) {
                AppLogger.debugWithThrowable(LogCategory.APPLICATION,"Failed to parse JSON as an array: " + data, e);
            }
        }
        return Collections.emptyList();
    }

    /**
     * Goes through a plain Gson without the custom adapters, which do not affect strings. A null
     * list gives "null"; "[]" is returned only when serialization throws.
     */
    public String toJsonList(List<String> lst) {
        try {
            return new Gson().toJson(lst, stringListType);
        } catch (Exception e){
            AppLogger.debugWithThrowable(LogCategory.APPLICATION,"Failed to stringify list: " + lst, e);
        }
        return "[]";
    }

    /**
     * Returns the same builder for chaining. Because the MitigationItem adapter implements both
     * interfaces, Gson uses it for reading and writing.
     */
    public GsonBuilder registerAdapters(GsonBuilder gsonBuilder) {
        return gsonBuilder
                .registerTypeAdapter(ClientAction.class, new ThreatActionJsonDeserializer())
                .registerTypeAdapter(RiskLevel.class, new RiskLevelJsonDeserializer())
                .registerTypeAdapter(MitigationItem.class, new PolicyMitigationItemJsonDeserializer());
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    /**
     * typeOfSrc lets Gson choose adapters by the declared, possibly generic, type rather than by
     * the runtime class of src.
     */
    public String toJsonType(Object src, Type typeOfSrc) {
        return gson.toJson(src,typeOfSrc);
    }

}
