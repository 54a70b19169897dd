/*
 * Lists the kinds of token a JSON reader can report.
 */
package json;

public enum JsonToken {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    END_DOCUMENT;

    private JsonToken() {
    }

    /**
     * Returns a new array in declaration order, same contents as values().
     */
    public static JsonToken[] getAllTokens() {
        return (JsonToken[])(new JsonToken[]{BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT});
    }
}
