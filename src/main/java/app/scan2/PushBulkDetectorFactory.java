package app.scan2;

import android.os.Handler;

import app.events.SettingsStore;
import yz.g_2;

/**
 * Each get() builds a new PushBulkDetector. Code that needs to share one push count must keep a
 * single instance instead of calling get() again.
 */
public final class PushBulkDetectorFactory implements g_2<PushBulkDetector> {
    public final g_2<SettingsStore> configProvider;
    public final g_2<Handler> handlerProvider;

    public PushBulkDetectorFactory(g_2<SettingsStore> configProvider,
                                   g_2<Handler> handlerProvider) {
        this.configProvider = configProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public PushBulkDetector get() {
        return createPushBulkDetector(configProvider.get(), handlerProvider.get());
    }

    public static PushBulkDetectorFactory create(g_2<SettingsStore> configProvider,
                                                 g_2<Handler> handlerProvider) {
        return new PushBulkDetectorFactory(configProvider, handlerProvider);
    }

    public static PushBulkDetector createPushBulkDetector(SettingsStore config, Handler handler) {
        return new PushBulkDetector(config, handler);
    }
}
