package app.di.core;

import android.content.Context;

import app.detection.DetectionConfigKeys;

import app.mtp.HttpClient;

import app.prefs2.AppSettings;

import gateway.SettingsStore;

import yz.g_2;

/**
 * The field names do not follow the types they hold. For example, settingsProvider yields the
 * HttpClient and configProvider the AppSettings, so match entries by type.
 */
public final class CoreComponentFactory implements g_2 {
    public final g_2<Context> contextProvider;
    public final g_2<HttpClient> settingsProvider;
    public final g_2<DetectionConfigKeys> policyProvider;
    public final g_2<SettingsStore> storeProvider;
    public final g_2<AppSettings> configProvider;

    public CoreComponentFactory(g_2<Context> contextProvider, g_2<HttpClient> settingsProvider, g_2<DetectionConfigKeys> policyProvider, g_2<SettingsStore> storeProvider, g_2<AppSettings> configProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.policyProvider = policyProvider;
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
    }

    @Override
    public AutoLogsUploader get() {
        return createInstance(contextProvider.get(), settingsProvider.get(), policyProvider.get(), storeProvider.get(), configProvider.get());
    }

    public static CoreComponentFactory create(g_2<Context> provider, g_2<HttpClient> provider2, g_2<DetectionConfigKeys> provider3, g_2<SettingsStore> provider4, g_2<AppSettings> provider5) {
        return new CoreComponentFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Builds straight from ready values without using any stored fields. The arguments pass
     * through unchanged and in the same order.
     */
    public static AutoLogsUploader createInstance(Context context, HttpClient httpClient, DetectionConfigKeys detectionConfigKeys, SettingsStore settingsStore, AppSettings appSettings) {
        return new AutoLogsUploader(context, httpClient, detectionConfigKeys, settingsStore, appSettings);
    }
}
