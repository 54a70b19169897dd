package app.agconnect.core;

import android.content.Context;

/**
 * Common configure info interface.
 */
public interface AGConnectOptions {

    /**
     * Get a value by key.
     * @param key key
     * @return value
     */
    String getString(String key);

    /**
     * Get the app id from the configuration options.
     *
     * @return AppId
     */
    String getAppId();

    /**
     * Get the data region from the configuration options.
     *
     * @return Region
     */
    Region getRegion();

    /**
     * Get the context info.
     *
     * @return Context
     */
    Context getContext();
}
