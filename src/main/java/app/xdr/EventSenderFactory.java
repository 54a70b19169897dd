package app.xdr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import app.config.DeviceChecks;
import app.detection.collect.NetworkMonitor;
import app.mtp.RetryingHttpClient;
import app.prefs2.AppSettings;
import app.scan2.AppListRepository;
import com.google.gson.Gson;
import com.obvoza.vpn.OnpVpnManager;
import com.obvoza.xdr.model.XDRPendingEventDao;
import dagger.internal.Provider;
import work.WorkScheduler;

/**
 * Builds a new XdrReporter on every get(). All thirteen suppliers, including the XdrEventFactory
 * one, are resolved at that point, so each XdrReporter gets whatever instances they give then.
 */
public final class EventSenderFactory implements Provider {
  /**
   * Names do not follow types here: clock holds a NetworkMonitor, eventFilter a
   * RetryingHttpClient, deviceInfo an AppListRepository, vpnUtils an OnpVpnManager. Wire by type
   * and position.
   */
  public final Provider<AppSettings> appConfig;
  
  public final Provider<WorkScheduler> preferences;
  
  public final Provider<XDRPendingEventDao> pendingEventDao;
  
  public final Provider<Gson> gson;
  
  public final Provider<DeviceChecks> settings;
  
  public final Provider<NetworkMonitor> clock;
  
  public final Provider<WifiManager> wifiManager;
  
  public final Provider<XdrEventFactory> networkInfo;
  
  public final Provider<PackageManager> packageManager;
  
  public final Provider<AppListRepository> deviceInfo;
  
  public final Provider<RetryingHttpClient> eventFilter;
  
  public final Provider<Context> context;
  
  public final Provider<OnpVpnManager> vpnUtils;
  
  public EventSenderFactory(Provider<AppSettings> appConfig, Provider<WorkScheduler> preferences, Provider<XDRPendingEventDao> pendingEventDao, Provider<Gson> gson, Provider<DeviceChecks> settings, Provider<NetworkMonitor> clock, Provider<WifiManager> wifiManager, Provider<XdrEventFactory> networkInfo, Provider<PackageManager> packageManager, Provider<AppListRepository> deviceInfo, Provider<RetryingHttpClient> eventFilter, Provider<Context> context, Provider<OnpVpnManager> vpnUtils) {
    this.appConfig = appConfig;
    this.preferences = preferences;
    this.pendingEventDao = pendingEventDao;
    this.gson = gson;
    this.settings = settings;
    this.clock = clock;
    this.wifiManager = wifiManager;
    this.networkInfo = networkInfo;
    this.packageManager = packageManager;
    this.deviceInfo = deviceInfo;
    this.eventFilter = eventFilter;
    this.context = context;
    this.vpnUtils = vpnUtils;
  }
  
  public static EventSenderFactory create(Provider<AppSettings> appConfig, Provider<WorkScheduler> preferences, Provider<XDRPendingEventDao> pendingEventDao, Provider<Gson> gson, Provider<DeviceChecks> settings, Provider<NetworkMonitor> clock, Provider<WifiManager> wifiManager, Provider<XdrEventFactory> networkInfo, Provider<PackageManager> packageManager, Provider<AppListRepository> deviceInfo, Provider<RetryingHttpClient> eventFilter, Provider<Context> context, Provider<OnpVpnManager> vpnUtils) {
    return new EventSenderFactory(appConfig, preferences, pendingEventDao, gson, settings, clock, wifiManager, networkInfo, packageManager, deviceInfo, eventFilter, context, vpnUtils);
  }
  
  /**
   * Keeps the XdrReporter constructor order; Gson and the DAO are passed through as given.
   */
  public static XdrReporter provide(AppSettings appConfig, WorkScheduler preferences, XDRPendingEventDao pendingEventDao, Gson gson, DeviceChecks settings, NetworkMonitor clock, WifiManager wifiManager, XdrEventFactory networkInfo, PackageManager packageManager, AppListRepository deviceInfo, RetryingHttpClient eventFilter, Context context, OnpVpnManager vpnUtils) {
    return new XdrReporter(appConfig, preferences, pendingEventDao, gson, settings, clock, wifiManager, networkInfo, packageManager, deviceInfo, eventFilter, context, vpnUtils);
  }
  
  @Override
  public XdrReporter get() {
    return provide(this.appConfig.get(), this.preferences.get(), this.pendingEventDao.get(), this.gson.get(), this.settings.get(), this.clock.get(), this.wifiManager.get(), this.networkInfo.get(), this.packageManager.get(), this.deviceInfo.get(), this.eventFilter.get(), this.context.get(), this.vpnUtils.get());
  }
}
