/*
 * Supplies PushBulkDetector instances from a settings provider and a Handler provider. get()
 * resolves both and delegates to createPushBulkDetector, so each call yields a detector with its
 * own count and flag.
 */
package app.scan2;

import android.os.Handler;

import app.events.SettingsStore;
import dagger.internal.Provider;

public final class PushBulkDetectorFactory implements Provider<PushBulkDetector> {
    public final Provider<SettingsStore> configProvider;
    public final Provider<Handler> handlerProvider;

    public PushBulkDetectorFactory(Provider<SettingsStore> configProvider,
                                   Provider<Handler> handlerProvider) {
        this.configProvider = configProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public PushBulkDetector get() {
        return createPushBulkDetector(configProvider.get(), handlerProvider.get());
    }

    public static PushBulkDetectorFactory create(Provider<SettingsStore> configProvider,
                                                 Provider<Handler> handlerProvider) {
        return new PushBulkDetectorFactory(configProvider, handlerProvider);
    }

    /**
     * Direct construction path for callers that already hold the settings store and handler; no
     * provider is consulted.
     */
    public static PushBulkDetector createPushBulkDetector(SettingsStore config, Handler handler) {
        return new PushBulkDetector(config, handler);
    }
}
