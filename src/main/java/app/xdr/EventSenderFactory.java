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
import yz.g_2;
import work.WorkScheduler;

/**
 * Builds a new XdrReporter on every get(). All thirteen suppliers, including the XdrEventFactory
 * one, are resolved at that point, so each XdrReporter gets whatever instances they give then.
 */
public final class EventSenderFactory implements g_2 {
  /**
   * Names do not follow types here: clock holds a NetworkMonitor, eventFilter a
   * RetryingHttpClient, deviceInfo an AppListRepository, vpnUtils an OnpVpnManager. Wire by type
   * and position.
   */
  public final g_2<AppSettings> appConfig;
  
  public final g_2<WorkScheduler> preferences;
  
  public final g_2<XDRPendingEventDao> pendingEventDao;
  
  public final g_2<Gson> gson;
  
  public final g_2<DeviceChecks> settings;
  
  public final g_2<NetworkMonitor> clock;
  
  public final g_2<WifiManager> wifiManager;
  
  public final g_2<XdrEventFactory> networkInfo;
  
  public final g_2<PackageManager> packageManager;
  
  public final g_2<AppListRepository> deviceInfo;
  
  public final g_2<RetryingHttpClient> eventFilter;
  
  public final g_2<Context> context;
  
  public final g_2<OnpVpnManager> vpnUtils;
  
  public EventSenderFactory(g_2<AppSettings> appConfig, g_2<WorkScheduler> preferences, g_2<XDRPendingEventDao> pendingEventDao, g_2<Gson> gson, g_2<DeviceChecks> settings, g_2<NetworkMonitor> clock, g_2<WifiManager> wifiManager, g_2<XdrEventFactory> networkInfo, g_2<PackageManager> packageManager, g_2<AppListRepository> deviceInfo, g_2<RetryingHttpClient> eventFilter, g_2<Context> context, g_2<OnpVpnManager> vpnUtils) {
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
  
  public static EventSenderFactory create(g_2<AppSettings> appConfig, g_2<WorkScheduler> preferences, g_2<XDRPendingEventDao> pendingEventDao, g_2<Gson> gson, g_2<DeviceChecks> settings, g_2<NetworkMonitor> clock, g_2<WifiManager> wifiManager, g_2<XdrEventFactory> networkInfo, g_2<PackageManager> packageManager, g_2<AppListRepository> deviceInfo, g_2<RetryingHttpClient> eventFilter, g_2<Context> context, g_2<OnpVpnManager> vpnUtils) {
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
