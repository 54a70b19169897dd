/*
 * Builds PropertiesReporter instances from nine dependencies. Each field holds a provider. get()
 * resolves eight of them and passes the HTTP client provider itself, unresolved, to
 * createReporter. createReporter forwards all nine by position to the PropertiesReporter
 * constructor, and create mirrors the constructor for callers that wire providers.
 */
package reporting;

import android.content.Context;

import com.gallarix.core.gson.GsonUtils;

import app.config.CacheFiles;
import app.detection.collect.DeviceInfoProvider;
import app.mtp.InsecureHttpClient;
import app.prefs2.AppSettings;

import gateway.GatewayUrls;
import gateway.SettingsStore;

import work.WorkScheduler;


import dagger.internal.Provider;

public final class PropertiesReporterFactory implements Provider<PropertiesReporter> {
  /**
   * Kept as a provider all the way into PropertiesReporter, which calls get() on it at each post,
   * so the client is looked up per report rather than once here.
   */
  public final Provider<InsecureHttpClient> clientProvider;

  public final Provider<GsonUtils> gsonProvider;

  public final Provider<GatewayUrls> storeProvider;

  public final Provider<SettingsStore> settingsProvider;

  public final Provider<DeviceInfoProvider> hasherProvider;

  public final Provider<WorkScheduler> schedulerProvider;

  public final Provider<Context> contextProvider;

  public final Provider<CacheFiles> requestProvider;

  public final Provider<AppSettings> loggerProvider;

  /**
   * Stores the providers only; nothing is resolved until get() runs.
   */
  public PropertiesReporterFactory(Provider<InsecureHttpClient> clientProvider,
      Provider<GsonUtils> gsonProvider, Provider<GatewayUrls> storeProvider,
      Provider<SettingsStore> settingsProvider, Provider<DeviceInfoProvider> hasherProvider,
      Provider<WorkScheduler> schedulerProvider, Provider<Context> contextProvider,
      Provider<CacheFiles> requestProvider, Provider<AppSettings> loggerProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.storeProvider = storeProvider;
    this.settingsProvider = settingsProvider;
    this.hasherProvider = hasherProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
    this.loggerProvider = loggerProvider;
  }

  public static PropertiesReporterFactory create(
      Provider<InsecureHttpClient> clientProvider,
      Provider<GsonUtils> gsonProvider,
      Provider<GatewayUrls> storeProvider,
      Provider<SettingsStore> settingsProvider,
      Provider<DeviceInfoProvider> hasherProvider,
      Provider<WorkScheduler> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<CacheFiles> requestProvider,
      Provider<AppSettings> loggerProvider) {
    return new PropertiesReporterFactory(clientProvider, gsonProvider, storeProvider, settingsProvider, hasherProvider, schedulerProvider, contextProvider, requestProvider, loggerProvider);
  }

  /**
   * Takes the client as a javax.inject.Provider, and the dagger.internal.Provider field can be
   * passed because that interface extends javax.inject.Provider. The other parameters carry
   * provider-style names but are already-resolved instances.
   */
  public static PropertiesReporter createReporter(javax.inject.Provider<InsecureHttpClient> clientProvider,
      GsonUtils gsonProvider, GatewayUrls storeProvider, SettingsStore settingsProvider,
      DeviceInfoProvider hasherProvider, WorkScheduler schedulerProvider, Context contextProvider,
      CacheFiles requestProvider, AppSettings loggerProvider) {
    return new PropertiesReporter(clientProvider, gsonProvider, storeProvider, settingsProvider, hasherProvider, schedulerProvider, contextProvider, requestProvider, loggerProvider);
  }

  @Override
  public PropertiesReporter get() {
    // Resolution runs left to right, starting with gsonProvider. Every call builds a new
    // PropertiesReporter, and an exception from any provider stops construction before the
    // reporter exists.
    return createReporter(clientProvider, gsonProvider.get(), storeProvider.get(), settingsProvider.get(), hasherProvider.get(), schedulerProvider.get(), contextProvider.get(), requestProvider.get(), loggerProvider.get());
  }
}
