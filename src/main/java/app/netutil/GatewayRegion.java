package app.netutil;

import android.util.Log;

import com.velrino.urlrsdk.UrlReputationSdk;

/**
 * The VPN service's log level switch (debug logs on for a while, then back to the default) and its
 * error log; the level is the android.util.Log priority that UrlReputationSdk logs from.
 */
public final class GatewayRegion {
    public static final int LEVEL_DEBUG = Log.DEBUG;
    public static final int LEVEL_DEFAULT = Log.INFO;

    private GatewayRegion() {
    }

    public static void setLogLevel(int level) {
        UrlReputationSdk.setLogLevel(level);
    }

    public static void logError(String tag, String message) {
        UrlReputationSdk.LogE(tag, message);
    }
}
