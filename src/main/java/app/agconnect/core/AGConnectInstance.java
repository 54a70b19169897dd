package app.agconnect.core;

import android.content.Context;
import android.util.Log;

import instance.AGConnectCore;

/**
 * A central point of the SDK initiations and options delivery.
 */
public abstract class AGConnectInstance {

    /**
     * Returns the default instance.
     *
     * @return AGConnectInstance
     */
    public static AGConnectInstance getDefaultInstance() {
        // All three static entry points delegate to AGConnectCore; this class keeps no state of
        // its own.
        return AGConnectCore.getDefaultInstance();
    }

    /**
     * Initialize the agc core instance.
     *
     * @param context app context
     */
    public static synchronized void initialize(Context context) {
        Log.i("AGConnectInstance", "AGConnectInstance#initialize");
        // The method holds the class lock, so concurrent initialize calls reach AGConnectCore one
        // at a time.
        AGConnectCore.initialize(context);
    }

    /**
     * Create an instance by options.
     *
     * @param options configure info.
     * @return the result of create.
     */
    public static AGConnectInstance create(AGConnectOptions options) {
        return AGConnectCore.create(options);
    }

    /**
     * Return the config options.
     *
     * @return AGConnectOptions
     */
    public abstract AGConnectOptions getOptions();

    /**
     * Return the context.
     *
     * @return Context
     */
    public abstract Context getContext();

}
