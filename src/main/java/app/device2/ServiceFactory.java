package app.device2;

import android.content.Context;

import app.cleanup.ClearDataJobRunner;
import app.config.DeviceChecks;
import app.detection.PolicyDownloadScheduler;
import app.factories.VersionCacheWorker;
import app.factory.core.MaliciousSmsToggle;
import app.cache.KeepAliveScheduler;
import app.crashreport.SbmCrashTracker;
import app.prefs2.AppSettings;
import app.scan3.AppListScheduler;
import com.obvoza.vpn.OnpVpnManager;
import com.obvoza.vpn.VpnUtils;
import notifications.MalwareNotifier;
import gateway.SettingsStore;
import dagger.internal.Provider;
import dailytask.DailyTasksScheduler;
import network.AlertDispatcher;
import melroren.PersistentEventLogger;
import solleza.LogWriter;
import threat.store.ThreatManager;
import work.WorkScheduler;

/**
 * Builds a new DeviceManager on every get(). The constructor, create, provide and get all list the
 * twenty arguments in the same order, and DeviceManager takes them by position, so a reorder in
 * one must be made in all four.
 */
public final class ServiceFactory implements Provider {
  /**
   * Field names do not follow the types they hold (settings holds an AppListScheduler, clock a
   * PolicyDownloadScheduler); wire by type and position.
   */
  public final Provider<Context> context;
  
  public final Provider<AppListScheduler> settings;
  
  public final Provider<VersionCacheWorker> cacheFactory;
  
  public final Provider<DeviceChecks> dataStore;
  
  public final Provider<PolicyDownloadScheduler> clock;
  
  public final Provider<LogWriter> networkState;
  
  public final Provider<ClearDataJobRunner> configStore;
  
  public final Provider<ThreatManager> deviceState;
  
  public final Provider<DailyTasksScheduler> policyStore;
  
  public final Provider<AlertDispatcher> eventBus;
  
  public final Provider<WorkScheduler> logger;
  
  public final Provider<AppSettings> sessionStore;
  
  public final Provider<KeepAliveScheduler> keyStore;
  
  public final Provider<MalwareNotifier> serverClient;
  
  public final Provider<PersistentEventLogger> scheduler;
  
  public final Provider<VpnUtils> vpnUtils;
  
  public final Provider<OnpVpnManager> vpnService;
  
  public final Provider<MaliciousSmsToggle> analytics;
  
  public final Provider<SettingsStore> reporter;
  
  public final Provider<SbmCrashTracker> uploader;
  
  public ServiceFactory(Provider<Context> context, Provider<AppListScheduler> settings, Provider<VersionCacheWorker> cacheFactory, Provider<DeviceChecks> dataStore, Provider<PolicyDownloadScheduler> clock, Provider<LogWriter> networkState, Provider<ClearDataJobRunner> configStore, Provider<ThreatManager> deviceState, Provider<DailyTasksScheduler> policyStore, Provider<AlertDispatcher> eventBus, Provider<WorkScheduler> logger, Provider<AppSettings> sessionStore, Provider<KeepAliveScheduler> keyStore, Provider<MalwareNotifier> serverClient, Provider<PersistentEventLogger> scheduler, Provider<VpnUtils> vpnUtils, Provider<OnpVpnManager> vpnService, Provider<MaliciousSmsToggle> analytics, Provider<SettingsStore> reporter, Provider<SbmCrashTracker> uploader) {
    this.context = context;
    this.settings = settings;
    this.cacheFactory = cacheFactory;
    this.dataStore = dataStore;
    this.clock = clock;
    this.networkState = networkState;
    this.configStore = configStore;
    this.deviceState = deviceState;
    this.policyStore = policyStore;
    this.eventBus = eventBus;
    this.logger = logger;
    this.sessionStore = sessionStore;
    this.keyStore = keyStore;
    this.serverClient = serverClient;
    this.scheduler = scheduler;
    this.vpnUtils = vpnUtils;
    this.vpnService = vpnService;
    this.analytics = analytics;
    this.reporter = reporter;
    this.uploader = uploader;
  }
  
  public static ServiceFactory create(Provider<Context> context, Provider<AppListScheduler> settings, Provider<VersionCacheWorker> cacheFactory, Provider<DeviceChecks> dataStore, Provider<PolicyDownloadScheduler> clock, Provider<LogWriter> networkState, Provider<ClearDataJobRunner> configStore, Provider<ThreatManager> deviceState, Provider<DailyTasksScheduler> policyStore, Provider<AlertDispatcher> eventBus, Provider<WorkScheduler> logger, Provider<AppSettings> sessionStore, Provider<KeepAliveScheduler> keyStore, Provider<MalwareNotifier> serverClient, Provider<PersistentEventLogger> scheduler, Provider<VpnUtils> vpnUtils, Provider<OnpVpnManager> vpnService, Provider<MaliciousSmsToggle> analytics, Provider<SettingsStore> reporter, Provider<SbmCrashTracker> uploader) {
    return new ServiceFactory(context, settings, cacheFactory, dataStore, clock, networkState, configStore, deviceState, policyStore, eventBus, logger, sessionStore, keyStore, serverClient, scheduler, vpnUtils, vpnService, analytics, reporter, uploader);
  }
  
  /**
   * AlertDispatcher and SbmCrashTracker arrive as javax.inject.Provider holders rather than instances, so
   * DeviceManager receives them unresolved.
   */
  public static DeviceManager provide(Context context, AppListScheduler settings, VersionCacheWorker cacheFactory, DeviceChecks dataStore, PolicyDownloadScheduler clock, LogWriter networkState, ClearDataJobRunner configStore, ThreatManager deviceState, DailyTasksScheduler policyStore, javax.inject.Provider<AlertDispatcher> eventBus, WorkScheduler logger, AppSettings sessionStore, KeepAliveScheduler keyStore, MalwareNotifier serverClient, PersistentEventLogger scheduler, VpnUtils vpnUtils, OnpVpnManager vpnService, MaliciousSmsToggle analytics, SettingsStore reporter, javax.inject.Provider<SbmCrashTracker> uploader) {
    return new DeviceManager(context, settings, cacheFactory, dataStore, clock, networkState, configStore, deviceState, policyStore, eventBus, logger, sessionStore, keyStore, serverClient, scheduler, vpnUtils, vpnService, analytics, reporter, uploader);
  }
  
  @Override
  public DeviceManager get() {
    // Every other field is resolved here, so a failing get() on any of them prevents construction;
    // eventBus and uploader are passed on without get().
    return provide(this.context.get(), this.settings.get(), this.cacheFactory.get(), this.dataStore.get(), this.clock.get(), this.networkState.get(), this.configStore.get(), this.deviceState.get(), this.policyStore.get(), this.eventBus, this.logger.get(), this.sessionStore.get(), this.keyStore.get(), this.serverClient.get(), this.scheduler.get(), this.vpnUtils.get(), this.vpnService.get(), this.analytics.get(), this.reporter.get(), this.uploader);
  }
}
