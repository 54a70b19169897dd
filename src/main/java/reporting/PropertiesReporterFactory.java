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

import o00.a_2;

import yz.g_2;

public final class PropertiesReporterFactory implements g_2<PropertiesReporter> {
  public final g_2<InsecureHttpClient> clientProvider;

  public final g_2<GsonUtils> gsonProvider;

  public final g_2<GatewayUrls> storeProvider;

  public final g_2<SettingsStore> settingsProvider;

  public final g_2<DeviceInfoProvider> hasherProvider;

  public final g_2<WorkScheduler> schedulerProvider;

  public final g_2<Context> contextProvider;

  public final g_2<CacheFiles> requestProvider;

  public final g_2<AppSettings> loggerProvider;

  public PropertiesReporterFactory(g_2<InsecureHttpClient> clientProvider,
      g_2<GsonUtils> gsonProvider, g_2<GatewayUrls> storeProvider,
      g_2<SettingsStore> settingsProvider, g_2<DeviceInfoProvider> hasherProvider,
      g_2<WorkScheduler> schedulerProvider, g_2<Context> contextProvider,
      g_2<CacheFiles> requestProvider, g_2<AppSettings> loggerProvider) {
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
      g_2<InsecureHttpClient> clientProvider,
      g_2<GsonUtils> gsonProvider,
      g_2<GatewayUrls> storeProvider,
      g_2<SettingsStore> settingsProvider,
      g_2<DeviceInfoProvider> hasherProvider,
      g_2<WorkScheduler> schedulerProvider,
      g_2<Context> contextProvider,
      g_2<CacheFiles> requestProvider,
      g_2<AppSettings> loggerProvider) {
    return new PropertiesReporterFactory(clientProvider, gsonProvider, storeProvider, settingsProvider, hasherProvider, schedulerProvider, contextProvider, requestProvider, loggerProvider);
  }

  public static PropertiesReporter createReporter(a_2<InsecureHttpClient> clientProvider,
      GsonUtils gsonProvider, GatewayUrls storeProvider, SettingsStore settingsProvider,
      DeviceInfoProvider hasherProvider, WorkScheduler schedulerProvider, Context contextProvider,
      CacheFiles requestProvider, AppSettings loggerProvider) {
    return new PropertiesReporter(clientProvider, gsonProvider, storeProvider, settingsProvider, hasherProvider, schedulerProvider, contextProvider, requestProvider, loggerProvider);
  }

  @Override
  public PropertiesReporter get() {
    return createReporter(clientProvider, gsonProvider.get(), storeProvider.get(), settingsProvider.get(), hasherProvider.get(), schedulerProvider.get(), contextProvider.get(), requestProvider.get(), loggerProvider.get());
  }
}
