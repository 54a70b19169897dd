/*
 * Builds an XdrReporter from thirteen collaborators held as providers. Among them are an
 * XDRPendingEventDao, a Gson instance, a RetryingHttpClient, a WorkScheduler and an
 * XdrEventFactory, the type DeviceInfoFactory produces. Nothing is resolved when the factory is
 * made. get() resolves all thirteen left to right, and provide() calls the XdrReporter constructor
 * in the same positional order, returning a new reporter each time.
 */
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
 * Implements the raw dagger.internal.Provider, so get() can narrow its return type to XdrReporter.
 */
public final class EventSenderFactory implements Provider {
  public final Provider<AppSettings> appSettings;
  
  public final Provider<WorkScheduler> workScheduler;
  
  public final Provider<XDRPendingEventDao> pendingEventDao;
  
  public final Provider<Gson> gson;
  
  public final Provider<DeviceChecks> deviceChecks;
  
  public final Provider<NetworkMonitor> networkMonitor;
  
  public final Provider<WifiManager> wifiManager;
  
  /**
   * Resolved at each get() like the other twelve, so each XdrReporter receives whatever
   * XdrEventFactory this provider hands out at that moment.
   */
  public final Provider<XdrEventFactory> xdrEventFactory;
  
  public final Provider<PackageManager> packageManager;
  
  public final Provider<AppListRepository> appListRepository;
  
  public final Provider<RetryingHttpClient> retryingHttpClient;
  
  public final Provider<Context> context;
  
  public final Provider<OnpVpnManager> onpVpnManager;
  
  /**
   * Stores the thirteen providers without resolving any, so building the factory has no side
   * effects on the collaborators.
   */
  public EventSenderFactory(Provider<AppSettings> appSettings, Provider<WorkScheduler> workScheduler, Provider<XDRPendingEventDao> pendingEventDao, Provider<Gson> gson, Provider<DeviceChecks> deviceChecks, Provider<NetworkMonitor> networkMonitor, Provider<WifiManager> wifiManager, Provider<XdrEventFactory> xdrEventFactory, Provider<PackageManager> packageManager, Provider<AppListRepository> appListRepository, Provider<RetryingHttpClient> retryingHttpClient, Provider<Context> context, Provider<OnpVpnManager> onpVpnManager) {
    this.appSettings = appSettings;
    this.workScheduler = workScheduler;
    this.pendingEventDao = pendingEventDao;
    this.gson = gson;
    this.deviceChecks = deviceChecks;
    this.networkMonitor = networkMonitor;
    this.wifiManager = wifiManager;
    this.xdrEventFactory = xdrEventFactory;
    this.packageManager = packageManager;
    this.appListRepository = appListRepository;
    this.retryingHttpClient = retryingHttpClient;
    this.context = context;
    this.onpVpnManager = onpVpnManager;
  }
  
  /**
   * Static entry point matching the constructor one to one; it adds no checks or caching.
   */
  public static EventSenderFactory create(Provider<AppSettings> appSettings, Provider<WorkScheduler> workScheduler, Provider<XDRPendingEventDao> pendingEventDao, Provider<Gson> gson, Provider<DeviceChecks> deviceChecks, Provider<NetworkMonitor> networkMonitor, Provider<WifiManager> wifiManager, Provider<XdrEventFactory> xdrEventFactory, Provider<PackageManager> packageManager, Provider<AppListRepository> appListRepository, Provider<RetryingHttpClient> retryingHttpClient, Provider<Context> context, Provider<OnpVpnManager> onpVpnManager) {
    return new EventSenderFactory(appSettings, workScheduler, pendingEventDao, gson, deviceChecks, networkMonitor, wifiManager, xdrEventFactory, packageManager, appListRepository, retryingHttpClient, context, onpVpnManager);
  }
  
  /**
   * Lets a caller that already holds all thirteen instances build an XdrReporter directly; the
   * order must match the XdrReporter constructor.
   */
  public static XdrReporter provide(AppSettings appSettings, WorkScheduler workScheduler, XDRPendingEventDao pendingEventDao, Gson gson, DeviceChecks deviceChecks, NetworkMonitor networkMonitor, WifiManager wifiManager, XdrEventFactory xdrEventFactory, PackageManager packageManager, AppListRepository appListRepository, RetryingHttpClient retryingHttpClient, Context context, OnpVpnManager onpVpnManager) {
    return new XdrReporter(appSettings, workScheduler, pendingEventDao, gson, deviceChecks, networkMonitor, wifiManager, xdrEventFactory, packageManager, appListRepository, retryingHttpClient, context, onpVpnManager);
  }
  
  @Override
  public XdrReporter get() {
    // Arguments are resolved left to right, from appSettings to onpVpnManager. A get() that throws
    // stops the later providers from being called, and no XdrReporter is built.
    return provide(this.appSettings.get(), this.workScheduler.get(), this.pendingEventDao.get(), this.gson.get(), this.deviceChecks.get(), this.networkMonitor.get(), this.wifiManager.get(), this.xdrEventFactory.get(), this.packageManager.get(), this.appListRepository.get(), this.retryingHttpClient.get(), this.context.get(), this.onpVpnManager.get());
  }
}
