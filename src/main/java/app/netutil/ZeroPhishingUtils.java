/*
 * Switches ZeroPhishingManager on or off on a background thread, starting it with the SDK's block
 * asset.
 */
package app.netutil;

import android.content.Context;

import app.crypto.ThreadUtils;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.ZeroPhishingManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class ZeroPhishingUtils {

    public final static AtomicBoolean enabled = new AtomicBoolean(false);

    public static void setZeroPhishingEnabled(boolean enable) {
        enabled.set(enable);
        // The flag is set before the task runs and is read again inside it under the class lock.
        // Tasks therefore run one at a time, and each applies the latest value rather than
        // necessarily the one passed in.
        ThreadUtils.runInBackground(() -> {
            synchronized (ZeroPhishingUtils.class) {
                if (enabled.get()) {
                    Context context = ContextHolder.getAppContext();
                    String zpFile = UrlReputationSdk.getZeroPhishingBlockAsset();
                    boolean result = ZeroPhishingManager.startZP(context, zpFile);
                    UrlReputationSdk.LogV("ZPUtils", "ZeroPhishingManager.start: " + result);
                } else {
                    UrlReputationSdk.LogV("ZPUtils", "ZeroPhishingManager.stop");
                    ZeroPhishingManager.stopZP();
                }
            }
        });
    }

    public static void refreshZeroPhishing() {
        setZeroPhishingEnabled(enabled.get());
    }
}
