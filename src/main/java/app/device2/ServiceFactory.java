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
import yz.g_2;
import tasks.DailyTasksScheduler;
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
public final class ServiceFactory implements g_2 {
  /**
   * Field names do not follow the types they hold (settings holds an AppListScheduler, clock a
   * PolicyDownloadScheduler); wire by type and position.
   */
  public final g_2<Context> context;
  
  public final g_2<AppListScheduler> settings;
  
  public final g_2<VersionCacheWorker> cacheFactory;
  
  public final g_2<DeviceChecks> dataStore;
  
  public final g_2<PolicyDownloadScheduler> clock;
  
  public final g_2<LogWriter> networkState;
  
  public final g_2<ClearDataJobRunner> configStore;
  
  public final g_2<ThreatManager> deviceState;
  
  public final g_2<DailyTasksScheduler> policyStore;
  
  public final g_2<AlertDispatcher> eventBus;
  
  public final g_2<WorkScheduler> logger;
  
  public final g_2<AppSettings> sessionStore;
  
  public final g_2<KeepAliveScheduler> keyStore;
  
  public final g_2<MalwareNotifier> serverClient;
  
  public final g_2<PersistentEventLogger> scheduler;
  
  public final g_2<VpnUtils> vpnUtils;
  
  public final g_2<OnpVpnManager> vpnService;
  
  public final g_2<MaliciousSmsToggle> analytics;
  
  public final g_2<SettingsStore> reporter;
  
  public final g_2<SbmCrashTracker> uploader;
  
  public ServiceFactory(g_2<Context> context, g_2<AppListScheduler> settings, g_2<VersionCacheWorker> cacheFactory, g_2<DeviceChecks> dataStore, g_2<PolicyDownloadScheduler> clock, g_2<LogWriter> networkState, g_2<ClearDataJobRunner> configStore, g_2<ThreatManager> deviceState, g_2<DailyTasksScheduler> policyStore, g_2<AlertDispatcher> eventBus, g_2<WorkScheduler> logger, g_2<AppSettings> sessionStore, g_2<KeepAliveScheduler> keyStore, g_2<MalwareNotifier> serverClient, g_2<PersistentEventLogger> scheduler, g_2<VpnUtils> vpnUtils, g_2<OnpVpnManager> vpnService, g_2<MaliciousSmsToggle> analytics, g_2<SettingsStore> reporter, g_2<SbmCrashTracker> uploader) {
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
  
  public static ServiceFactory create(g_2<Context> context, g_2<AppListScheduler> settings, g_2<VersionCacheWorker> cacheFactory, g_2<DeviceChecks> dataStore, g_2<PolicyDownloadScheduler> clock, g_2<LogWriter> networkState, g_2<ClearDataJobRunner> configStore, g_2<ThreatManager> deviceState, g_2<DailyTasksScheduler> policyStore, g_2<AlertDispatcher> eventBus, g_2<WorkScheduler> logger, g_2<AppSettings> sessionStore, g_2<KeepAliveScheduler> keyStore, g_2<MalwareNotifier> serverClient, g_2<PersistentEventLogger> scheduler, g_2<VpnUtils> vpnUtils, g_2<OnpVpnManager> vpnService, g_2<MaliciousSmsToggle> analytics, g_2<SettingsStore> reporter, g_2<SbmCrashTracker> uploader) {
    return new ServiceFactory(context, settings, cacheFactory, dataStore, clock, networkState, configStore, deviceState, policyStore, eventBus, logger, sessionStore, keyStore, serverClient, scheduler, vpnUtils, vpnService, analytics, reporter, uploader);
  }
  
  /**
   * AlertDispatcher and SbmCrashTracker arrive as o00.a_2 holders rather than instances, so
   * DeviceManager receives them unresolved.
   */
  public static DeviceManager provide(Context context, AppListScheduler settings, VersionCacheWorker cacheFactory, DeviceChecks dataStore, PolicyDownloadScheduler clock, LogWriter networkState, ClearDataJobRunner configStore, ThreatManager deviceState, DailyTasksScheduler policyStore, o00.a_2<AlertDispatcher> eventBus, WorkScheduler logger, AppSettings sessionStore, KeepAliveScheduler keyStore, MalwareNotifier serverClient, PersistentEventLogger scheduler, VpnUtils vpnUtils, OnpVpnManager vpnService, MaliciousSmsToggle analytics, SettingsStore reporter, o00.a_2<SbmCrashTracker> uploader) {
    return new DeviceManager(context, settings, cacheFactory, dataStore, clock, networkState, configStore, deviceState, policyStore, eventBus, logger, sessionStore, keyStore, serverClient, scheduler, vpnUtils, vpnService, analytics, reporter, uploader);
  }
  
  @Override
  public DeviceManager get() {
    // Every other field is resolved here, so a failing get() on any of them prevents construction;
    // eventBus and uploader are passed on without get().
    return provide(this.context.get(), this.settings.get(), this.cacheFactory.get(), this.dataStore.get(), this.clock.get(), this.networkState.get(), this.configStore.get(), this.deviceState.get(), this.policyStore.get(), this.eventBus, this.logger.get(), this.sessionStore.get(), this.keyStore.get(), this.serverClient.get(), this.scheduler.get(), this.vpnUtils.get(), this.vpnService.get(), this.analytics.get(), this.reporter.get(), this.uploader);
  }
}
