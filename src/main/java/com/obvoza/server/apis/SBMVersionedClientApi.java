/*
 * Base for typed client calls. clientSideInvoke turns the input into JSON, hands it to the
 * subclass's invoke for transport, and parses the returned string into the output class given at
 * construction.
 */
package com.obvoza.server.apis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvoza.common.adapters.SBMDeviceConfigurationAdapter;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.server.apis.VersionedObject;
import com.gallarix.core.shared.model.BaseDeviceConfiguration;

public abstract class SBMVersionedClientApi<IN extends VersionedObject, OUT extends VersionedObject> {

    /**
     * Shared by every subclass, and the registered adapter handles any field declared as
     * BaseDeviceConfiguration when writing and reading.
     */
    protected static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(BaseDeviceConfiguration.class, new SBMDeviceConfigurationAdapter());
        gson = gsonBuilder.create();
    }

    private final Class<OUT> outputClazz;

    public SBMVersionedClientApi(Class<OUT> clazz) {
        this.outputClazz = clazz;
    }

    public OUT clientSideInvoke(IN vo, String serverAppVersion) throws Exception {
        Logger2.debug("Entered clientSideInvoke with input: [ ", vo, " ] server version: [ ", serverAppVersion, " ] ");
        // Serializes by runtime class, so subclass fields are included, and a null input throws
        // NullPointerException here.
        String response = invoke(gson.toJson(vo, vo.getClass()));

        return gson.fromJson(response, outputClazz);
    }

    public abstract String invoke(String jsonRequest) throws Exception;
}
