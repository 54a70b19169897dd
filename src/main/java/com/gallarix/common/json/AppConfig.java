package com.gallarix.common.json;

import java.math.BigInteger;

/**
 * A JSON object whose fields are set by name and whose object fields can be read back as nodes.
 */
public interface AppConfig extends JsonNode {
    void put(String field, String value);

    void put(String field, int value);

    void put(String field, BigInteger value);

    void put(String field, boolean value);

    void put(String field, JsonNode value);

    /** The object held in the field, or null when the field is absent. */
    AppConfig getChild(String field);

    boolean has(String field);

    int size();
}
