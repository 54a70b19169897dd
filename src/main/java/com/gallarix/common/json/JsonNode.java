package com.gallarix.common.json;

/**
 * A node of a JSON document that the app builds: an object ({@link AppConfig}) or an array
 * ({@link JsonArrayNode}).
 */
public interface JsonNode {
}
