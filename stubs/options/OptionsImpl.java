package options;

import android.content.Context;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import app.agconnect.core.AGConnectOptions;
import app.agconnect.core.Region;
import interceptor.Interceptor;

/**
 * Stand-in for the AppGallery Connect SDK's options (not served by the registry): the values the
 * builder was given; a key is looked up in the custom configuration. The configuration stream is
 * kept, not read.
 */
public class OptionsImpl implements AGConnectOptions {
    private final Context context;
    private final String appId;
    private final Region region;
    private final Map<String, String> customConfig;

    public OptionsImpl(Context context, String appId, Region region, InputStream configStream,
                       Map<String, String> customConfig, List<Interceptor> interceptors, Object unused) {
        this.context = context;
        this.appId = appId;
        this.region = region;
        this.customConfig = customConfig;
    }

    @Override
    public String getString(String key) {
        return customConfig.get(key);
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public Region getRegion() {
        return region;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
