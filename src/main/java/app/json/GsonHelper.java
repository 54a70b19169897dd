/*
 * Converts ArtifactType objects to and from JSON text with one shared Gson instance; toJson maps
 * null to null rather than to a JSON literal.
 */
package app.json;

import com.google.gson.Gson;

import threat2.ArtifactType;

public class GsonHelper {
    public static final Gson GSON = new Gson();

    public static String toJson(ArtifactType artifactType) {
        if (artifactType == null) {
            return null;
        }
        return GSON.toJson(artifactType);
    }

    public static ArtifactType fromJson(String json) {
        return GSON.fromJson(json, ArtifactType.class);
    }
}
