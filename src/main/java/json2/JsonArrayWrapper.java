package json2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.gallarix.common.json.JsonArrayNode;
import com.gallarix.common.json.JsonNode;

/**
 * Wrapper for Gson's array
 */
public class JsonArrayWrapper implements JsonArrayNode {

    /**
     * Gson's json array
     */
    public final JsonArray array;

    /**
     * Ctor
     */
    public JsonArrayWrapper() {
        array = new JsonArray();
    }

    /**
     * Returns contained Gson's json array
     * @return Gson's json array
     */
    public JsonArray getArray()
    {
        return array;
    }

    /**
     * Only wrappers from this package can be added. Any other non-null node throws
     * ClassCastException, and null is stored as a JSON null entry.
     */
    @Override
    public void add(JsonNode element)
    {
        if (element instanceof JsonObjectWrapper)
        {
            array.add(((JsonObjectWrapper) element).getObject());
        }
        else if (element instanceof JsonArrayWrapper)
        {
            array.add(((JsonArrayWrapper) element).getArray());
        }
        else if (null != element)
        {
            throw new ClassCastException("element is of unsupported type: " + element.getClass().getSimpleName());
        }
        else
        {
            // The cast selects the JsonElement overload, so Gson stores a JSON null and the array
            // keeps its position count.
            array.add((JsonElement) null);
        }
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
