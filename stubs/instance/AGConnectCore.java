package instance;

import android.content.Context;

import app.agconnect.core.AGConnectInstance;
import app.agconnect.core.AGConnectOptions;
import app.agconnect.core.AGConnectOptionsBuilder;

/**
 * Stand-in for the AppGallery Connect SDK's core (not served by the registry): instances that hold
 * their options; initialize makes the default one from the application context.
 */
public class AGConnectCore extends AGConnectInstance {
    private static AGConnectInstance defaultInstance;
    private final AGConnectOptions options;

    private AGConnectCore(AGConnectOptions options) {
        this.options = options;
    }

    public static synchronized AGConnectInstance getDefaultInstance() {
        return defaultInstance;
    }

    public static synchronized void initialize(Context context) {
        if (defaultInstance == null) {
            defaultInstance = create(new AGConnectOptionsBuilder().build(context.getApplicationContext()));
        }
    }

    public static AGConnectInstance create(AGConnectOptions options) {
        return new AGConnectCore(options);
    }

    @Override
    public AGConnectOptions getOptions() {
        return options;
    }

    @Override
    public Context getContext() {
        return options.getContext();
    }
}
