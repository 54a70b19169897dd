/*
 * Maps a JSON string to the ClientAction constant whose name matches it exactly, case included, by
 * scanning values(). A string with no match yields NO_OP instead of an exception; for example,
 * "no_op" itself does not match NO_OP.
 */
package com.gallarix.core.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import java.lang.reflect.Type;
import threat2.ClientAction;

public final class ThreatActionJsonDeserializer implements JsonDeserializer<ClientAction> {
    @Override
    public ClientAction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        for (ClientAction action : ClientAction.values()) {
            if (action.name().equals(json.getAsString())) {
                return action;
            }
        }

        return ClientAction.NO_OP;
    }
}
