/*
 * Builds AutoLogsUploader objects for a Dagger graph from five injected providers: context, HTTP
 * client, detection config keys, settings store and app settings. The constructor only keeps the
 * providers, so nothing is resolved until get() runs. Each get() call reads every provider once,
 * in field order, and passes the values to createInstance, which makes a new uploader.
 */
package app.di.core;

import android.content.Context;

import app.detection.DetectionConfigKeys;

import app.mtp.HttpClient;

import app.prefs2.AppSettings;

import gateway.SettingsStore;

import dagger.internal.Provider;

public final class CoreComponentFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<HttpClient> httpClientProvider;
    public final Provider<DetectionConfigKeys> detectionConfigKeysProvider;
    public final Provider<SettingsStore> settingsStoreProvider;
    public final Provider<AppSettings> appSettingsProvider;

    public CoreComponentFactory(Provider<Context> contextProvider, Provider<HttpClient> httpClientProvider, Provider<DetectionConfigKeys> detectionConfigKeysProvider, Provider<SettingsStore> settingsStoreProvider, Provider<AppSettings> appSettingsProvider) {
        this.contextProvider = contextProvider;
        this.httpClientProvider = httpClientProvider;
        this.detectionConfigKeysProvider = detectionConfigKeysProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.appSettingsProvider = appSettingsProvider;
    }

    /**
     * Implementing the raw Provider type lets this override declare AutoLogsUploader as its return
     * type. If any provider throws, no uploader is made.
     */
    @Override
    public AutoLogsUploader get() {
        return createInstance(contextProvider.get(), httpClientProvider.get(), detectionConfigKeysProvider.get(), settingsStoreProvider.get(), appSettingsProvider.get());
    }

    public static CoreComponentFactory create(Provider<Context> provider, Provider<HttpClient> provider2, Provider<DetectionConfigKeys> provider3, Provider<SettingsStore> provider4, Provider<AppSettings> provider5) {
        return new CoreComponentFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Takes values that are already resolved, so callers outside the graph can build an uploader
     * without providers.
     */
    public static AutoLogsUploader createInstance(Context context, HttpClient httpClient, DetectionConfigKeys detectionConfigKeys, SettingsStore settingsStore, AppSettings appSettings) {
        return new AutoLogsUploader(context, httpClient, detectionConfigKeys, settingsStore, appSettings);
    }
}
