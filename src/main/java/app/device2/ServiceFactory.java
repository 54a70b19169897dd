/*
 * Assembles a DeviceManager from twenty collaborators held as providers. The constructor and
 * create() only store the providers, so nothing is resolved until get(). get() then resolves
 * eighteen of them and forwards all twenty to provide(), which calls the DeviceManager constructor
 * in the same positional order. Each get() yields a new DeviceManager. The parameter order in the
 * constructor, create(), provide() and the DeviceManager call must stay aligned, because every
 * step passes arguments by position only.
 */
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
 * Implements the raw dagger.internal.Provider, so get() can narrow its return type to
 * DeviceManager.
 */
public final class ServiceFactory implements Provider {
  public final Provider<Context> context;
  
  public final Provider<AppListScheduler> appListScheduler;
  
  public final Provider<VersionCacheWorker> versionCacheWorker;
  
  public final Provider<DeviceChecks> deviceChecks;
  
  public final Provider<PolicyDownloadScheduler> policyDownloadScheduler;
  
  public final Provider<LogWriter> logWriter;
  
  public final Provider<ClearDataJobRunner> clearDataJobRunner;
  
  public final Provider<ThreatManager> threatManager;
  
  public final Provider<DailyTasksScheduler> dailyTasksScheduler;
  
  /**
   * Its declared type is dagger.internal.Provider, but get() hands it to a javax.inject.Provider
   * parameter, so the field type must stay assignable to that interface.
   */
  public final Provider<AlertDispatcher> alertDispatcher;
  
  public final Provider<WorkScheduler> workScheduler;
  
  public final Provider<AppSettings> appSettings;
  
  public final Provider<KeepAliveScheduler> keepAliveScheduler;
  
  public final Provider<MalwareNotifier> malwareNotifier;
  
  public final Provider<PersistentEventLogger> persistentEventLogger;
  
  public final Provider<VpnUtils> vpnUtils;
  
  public final Provider<OnpVpnManager> onpVpnManager;
  
  public final Provider<MaliciousSmsToggle> maliciousSmsToggle;
  
  public final Provider<SettingsStore> settingsStore;
  
  /**
   * Like alertDispatcher, it is forwarded as the provider object itself, so building the factory
   * or calling get() never creates an SbmCrashTracker here.
   */
  public final Provider<SbmCrashTracker> sbmCrashTracker;
  
  /**
   * Stores each provider without calling get(), so creating the factory builds no collaborator. A
   * null provider for one of the eighteen resolved fields fails only when get() dereferences it.
   */
  public ServiceFactory(Provider<Context> context, Provider<AppListScheduler> appListScheduler, Provider<VersionCacheWorker> versionCacheWorker, Provider<DeviceChecks> deviceChecks, Provider<PolicyDownloadScheduler> policyDownloadScheduler, Provider<LogWriter> logWriter, Provider<ClearDataJobRunner> clearDataJobRunner, Provider<ThreatManager> threatManager, Provider<DailyTasksScheduler> dailyTasksScheduler, Provider<AlertDispatcher> alertDispatcher, Provider<WorkScheduler> workScheduler, Provider<AppSettings> appSettings, Provider<KeepAliveScheduler> keepAliveScheduler, Provider<MalwareNotifier> malwareNotifier, Provider<PersistentEventLogger> persistentEventLogger, Provider<VpnUtils> vpnUtils, Provider<OnpVpnManager> onpVpnManager, Provider<MaliciousSmsToggle> maliciousSmsToggle, Provider<SettingsStore> settingsStore, Provider<SbmCrashTracker> sbmCrashTracker) {
    this.context = context;
    this.appListScheduler = appListScheduler;
    this.versionCacheWorker = versionCacheWorker;
    this.deviceChecks = deviceChecks;
    this.policyDownloadScheduler = policyDownloadScheduler;
    this.logWriter = logWriter;
    this.clearDataJobRunner = clearDataJobRunner;
    this.threatManager = threatManager;
    this.dailyTasksScheduler = dailyTasksScheduler;
    this.alertDispatcher = alertDispatcher;
    this.workScheduler = workScheduler;
    this.appSettings = appSettings;
    this.keepAliveScheduler = keepAliveScheduler;
    this.malwareNotifier = malwareNotifier;
    this.persistentEventLogger = persistentEventLogger;
    this.vpnUtils = vpnUtils;
    this.onpVpnManager = onpVpnManager;
    this.maliciousSmsToggle = maliciousSmsToggle;
    this.settingsStore = settingsStore;
    this.sbmCrashTracker = sbmCrashTracker;
  }
  
  /**
   * Static entry point that matches the constructor argument for argument. It adds no caching or
   * checks, so two create() calls give two independent factories.
   */
  public static ServiceFactory create(Provider<Context> context, Provider<AppListScheduler> appListScheduler, Provider<VersionCacheWorker> versionCacheWorker, Provider<DeviceChecks> deviceChecks, Provider<PolicyDownloadScheduler> policyDownloadScheduler, Provider<LogWriter> logWriter, Provider<ClearDataJobRunner> clearDataJobRunner, Provider<ThreatManager> threatManager, Provider<DailyTasksScheduler> dailyTasksScheduler, Provider<AlertDispatcher> alertDispatcher, Provider<WorkScheduler> workScheduler, Provider<AppSettings> appSettings, Provider<KeepAliveScheduler> keepAliveScheduler, Provider<MalwareNotifier> malwareNotifier, Provider<PersistentEventLogger> persistentEventLogger, Provider<VpnUtils> vpnUtils, Provider<OnpVpnManager> onpVpnManager, Provider<MaliciousSmsToggle> maliciousSmsToggle, Provider<SettingsStore> settingsStore, Provider<SbmCrashTracker> sbmCrashTracker) {
    return new ServiceFactory(context, appListScheduler, versionCacheWorker, deviceChecks, policyDownloadScheduler, logWriter, clearDataJobRunner, threatManager, dailyTasksScheduler, alertDispatcher, workScheduler, appSettings, keepAliveScheduler, malwareNotifier, persistentEventLogger, vpnUtils, onpVpnManager, maliciousSmsToggle, settingsStore, sbmCrashTracker);
  }
  
  /**
   * AlertDispatcher and SbmCrashTracker arrive as javax.inject.Provider holders rather than instances, so
   * DeviceManager receives them unresolved.
   */
  public static DeviceManager provide(Context context, AppListScheduler appListScheduler, VersionCacheWorker versionCacheWorker, DeviceChecks deviceChecks, PolicyDownloadScheduler policyDownloadScheduler, LogWriter logWriter, ClearDataJobRunner clearDataJobRunner, ThreatManager threatManager, DailyTasksScheduler dailyTasksScheduler, javax.inject.Provider<AlertDispatcher> alertDispatcher, WorkScheduler workScheduler, AppSettings appSettings, KeepAliveScheduler keepAliveScheduler, MalwareNotifier malwareNotifier, PersistentEventLogger persistentEventLogger, VpnUtils vpnUtils, OnpVpnManager onpVpnManager, MaliciousSmsToggle maliciousSmsToggle, SettingsStore settingsStore, javax.inject.Provider<SbmCrashTracker> sbmCrashTracker) {
    // Builds a fresh DeviceManager on every call; nothing is cached or reused here.
    return new DeviceManager(context, appListScheduler, versionCacheWorker, deviceChecks, policyDownloadScheduler, logWriter, clearDataJobRunner, threatManager, dailyTasksScheduler, alertDispatcher, workScheduler, appSettings, keepAliveScheduler, malwareNotifier, persistentEventLogger, vpnUtils, onpVpnManager, maliciousSmsToggle, settingsStore, sbmCrashTracker);
  }
  
  /**
   * Java evaluates the arguments left to right, so context is resolved first and settingsStore
   * last. If one get() throws, the providers after it in the list are never called.
   */
  @Override
  public DeviceManager get() {
    // Every other field is resolved here, so a failing get() on any of them prevents construction;
    // alertDispatcher and sbmCrashTracker are passed on without get().
    return provide(this.context.get(), this.appListScheduler.get(), this.versionCacheWorker.get(), this.deviceChecks.get(), this.policyDownloadScheduler.get(), this.logWriter.get(), this.clearDataJobRunner.get(), this.threatManager.get(), this.dailyTasksScheduler.get(), this.alertDispatcher, this.workScheduler.get(), this.appSettings.get(), this.keepAliveScheduler.get(), this.malwareNotifier.get(), this.persistentEventLogger.get(), this.vpnUtils.get(), this.onpVpnManager.get(), this.maliciousSmsToggle.get(), this.settingsStore.get(), this.sbmCrashTracker);
  }
}
