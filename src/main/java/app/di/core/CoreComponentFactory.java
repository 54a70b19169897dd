package app.di.core;

import android.content.Context;

import app.detection.DetectionConfigKeys;

import app.mtp.HttpClient;

import app.prefs2.AppSettings;

import gateway.SettingsStore;

import dagger.internal.Provider;

/**
 * The field names do not follow the types they hold. For example, settingsProvider yields the
 * HttpClient and configProvider the AppSettings, so match entries by type.
 */
public final class CoreComponentFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<HttpClient> settingsProvider;
    public final Provider<DetectionConfigKeys> policyProvider;
    public final Provider<SettingsStore> storeProvider;
    public final Provider<AppSettings> configProvider;

    public CoreComponentFactory(Provider<Context> contextProvider, Provider<HttpClient> settingsProvider, Provider<DetectionConfigKeys> policyProvider, Provider<SettingsStore> storeProvider, Provider<AppSettings> configProvider) {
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

    public static CoreComponentFactory create(Provider<Context> provider, Provider<HttpClient> provider2, Provider<DetectionConfigKeys> provider3, Provider<SettingsStore> provider4, Provider<AppSettings> provider5) {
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
