package json2;

import com.google.gson.JsonObject;
import com.gallarix.common.json.AppConfig;
import com.gallarix.common.json.JsonNode;

import java.math.BigInteger;

/**
 * Common interface for Gson's json objects
 */
public class JsonObjectWrapper implements AppConfig {

    /**
     * Gson's json object
     */
    public final JsonObject object;

    /**
     * Ctor
     */
    public JsonObjectWrapper() {
        object = new JsonObject();
    }

    /**
     * Ctor
     * @param object json object
     */
    public JsonObjectWrapper(JsonObject object) {
        // Keeps the given object without copying it, so changes made through either side are
        // visible to both.
        this.object = object;
    }

    /**
     * Returns the contained json object
     * @return the contained json object
     */
    public JsonObject getObject() {
        return object;
    }

    @Override
    public void put(String field, String value) {
        object.addProperty(field, value);
    }

    @Override
    public void put(String field, int value) {
        object.addProperty(field, value);
    }

    @Override
    public void put(String field, BigInteger value) {
        object.addProperty(field, value);
    }

    @Override
    public void put(String field, boolean value) {
        object.addProperty(field, value);
    }

    /**
     * Same rule as the array wrapper: only this package's wrappers are accepted, and other node
     * types throw ClassCastException. A null value stores a JSON null under the field.
     */
    @Override
    public void put(String field, JsonNode value)
    {
        if (value instanceof JsonObjectWrapper)
        {
            object.add(field, ((JsonObjectWrapper) value).getObject());
        }
        else if (value instanceof JsonArrayWrapper)
        {
            object.add(field, ((JsonArrayWrapper) value).getArray());
        }
        else if (null != value)
        {
            throw new ClassCastException("element is of unsupported type: " + value.getClass().getSimpleName());
        }
        else
        {
            object.add(field,null);
        }
    }

    @Override
    public AppConfig getChild(String field) {
        // A missing field gives null, but a field holding a non-object value, including JSON null,
        // makes Gson throw ClassCastException.
        final JsonObject child = object.getAsJsonObject(field);
        if (null == child)
        {
            return null;
        }
        else
        {
            // The child wrapper shares the nested object, so writes through it change this object
            // too.
            return new JsonObjectWrapper(child);
        }
    }

    @Override
    public boolean has(String field) {
        return object.has(field);
    }

    @Override
    public int size() {
        return object.size();
    }

    /**
     * Returns the json object as a json string
     * @return json string
     */
    @Override
    public String toString() {
        return object.toString();
    }
}
