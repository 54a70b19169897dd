package app.agconnect.core;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import options.OptionsImpl;
import interceptor.Interceptor;

/**
 * A builder of AGConnectOptions option instances.
 *
 */
public final class AGConnectOptionsBuilder {

    public String appId;

    public InputStream configStream;

    /**
     * Stays DEFAULT, code 0, unless the public field is assigned before build.
     */
    public Region region = Region.DEFAULT;

    public final Map<String, String> customConfig = new HashMap<>();

    public final List<Interceptor> interceptors = new ArrayList<>();


    /**
     * Set config file stream manually.
     *
     * @param stream inputStream
     * @return AGConnectOptionsBuilder
     */
    public AGConnectOptionsBuilder setConfigStream(InputStream stream) {
        // The stream is only stored here; a later call replaces it.
        this.configStream = stream;
        return this;
    }

    /**
     * Builds the {@link AGConnectOptions} instance.
     *
     * @param context Context
     * @return the built AGConnectOptions instance.
     */
    public AGConnectOptions build(Context context) {
        // Passes the fields as they are at call time; appId and configStream are null unless set,
        // and the last argument is always null.
        return new OptionsImpl(context, appId, region, configStream, customConfig, interceptors, null);
    }
}
