/*
 * Builds an XdrEventFactory from ten collaborators held as providers: AppSettings,
 * GeoLocationUtils, LocaleInfo, DeviceManagementInfo, CrossProfileAppsUtils, VpnUtils, OnpManager,
 * TelephonyManager, ThreatManager and LogWriter. The constructor and create() only store the
 * providers. get() resolves all ten and provide() constructs a new XdrEventFactory each time. The
 * argument order must match the XdrEventFactory constructor, because every step passes by
 * position.
 */
package app.xdr;

import android.telephony.TelephonyManager;

import app.config.GeoLocationUtils;
import app.config.LocaleInfo;
import app.prefs2.AppSettings;
import ae.cytalor.CrossProfileAppsUtils;
import ae.cytalor.DeviceManagementInfo;
import com.obvoza.vpn.OnpManager;
import com.obvoza.vpn.VpnUtils;
import dagger.internal.Provider;
import solleza.LogWriter;
import threat.store.ThreatManager;

/**
 * Implements the raw dagger.internal.Provider, so get() can narrow its return type to
 * XdrEventFactory.
 */
public final class DeviceInfoFactory implements Provider {
  public final Provider<AppSettings> appSettings;
  
  public final Provider<GeoLocationUtils> geoLocationUtils;
  
  public final Provider<LocaleInfo> localeInfo;
  
  public final Provider<DeviceManagementInfo> deviceManagementInfo;
  
  public final Provider<CrossProfileAppsUtils> crossProfileAppsUtils;
  
  public final Provider<VpnUtils> vpnUtils;
  
  public final Provider<OnpManager> onpManager;
  
  public final Provider<TelephonyManager> telephonyManager;
  
  public final Provider<ThreatManager> threatManager;
  
  public final Provider<LogWriter> logWriter;
  
  /**
   * Stores the providers without calling get(), so no collaborator is created until the first
   * get().
   */
  public DeviceInfoFactory(Provider<AppSettings> appSettings, Provider<GeoLocationUtils> geoLocationUtils, Provider<LocaleInfo> localeInfo, Provider<DeviceManagementInfo> deviceManagementInfo, Provider<CrossProfileAppsUtils> crossProfileAppsUtils, Provider<VpnUtils> vpnUtils, Provider<OnpManager> onpManager, Provider<TelephonyManager> telephonyManager, Provider<ThreatManager> threatManager, Provider<LogWriter> logWriter) {
    this.appSettings = appSettings;
    this.geoLocationUtils = geoLocationUtils;
    this.localeInfo = localeInfo;
    this.deviceManagementInfo = deviceManagementInfo;
    this.crossProfileAppsUtils = crossProfileAppsUtils;
    this.vpnUtils = vpnUtils;
    this.onpManager = onpManager;
    this.telephonyManager = telephonyManager;
    this.threatManager = threatManager;
    this.logWriter = logWriter;
  }
  
  /**
   * Static entry point matching the constructor one to one; it adds no caching, so each call gives
   * an independent factory.
   */
  public static DeviceInfoFactory create(Provider<AppSettings> appSettings, Provider<GeoLocationUtils> geoLocationUtils, Provider<LocaleInfo> localeInfo, Provider<DeviceManagementInfo> deviceManagementInfo, Provider<CrossProfileAppsUtils> crossProfileAppsUtils, Provider<VpnUtils> vpnUtils, Provider<OnpManager> onpManager, Provider<TelephonyManager> telephonyManager, Provider<ThreatManager> threatManager, Provider<LogWriter> logWriter) {
    return new DeviceInfoFactory(appSettings, geoLocationUtils, localeInfo, deviceManagementInfo, crossProfileAppsUtils, vpnUtils, onpManager, telephonyManager, threatManager, logWriter);
  }
  
  /**
   * Lets a caller that already holds all ten instances build an XdrEventFactory directly; nothing
   * is cached.
   */
  public static XdrEventFactory provide(AppSettings appSettings, GeoLocationUtils geoLocationUtils, LocaleInfo localeInfo, DeviceManagementInfo deviceManagementInfo, CrossProfileAppsUtils crossProfileAppsUtils, VpnUtils vpnUtils, OnpManager onpManager, TelephonyManager telephonyManager, ThreatManager threatManager, LogWriter logWriter) {
    return new XdrEventFactory(appSettings, geoLocationUtils, localeInfo, deviceManagementInfo, crossProfileAppsUtils, vpnUtils, onpManager, telephonyManager, threatManager, logWriter);
  }
  
  @Override
  public XdrEventFactory get() {
    // Arguments are resolved left to right, from appSettings to logWriter. If any get() throws,
    // the later providers are not called and no XdrEventFactory is built.
    return provide(this.appSettings.get(), this.geoLocationUtils.get(), this.localeInfo.get(), this.deviceManagementInfo.get(), this.crossProfileAppsUtils.get(), this.vpnUtils.get(), this.onpManager.get(), this.telephonyManager.get(), this.threatManager.get(), this.logWriter.get());
  }
}
