package com.gallarix.common.json;

/**
 * A JSON array that nodes are appended to in order.
 */
public interface JsonArrayNode extends JsonNode {
    void add(JsonNode element);
}
