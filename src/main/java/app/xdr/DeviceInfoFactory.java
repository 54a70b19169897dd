package app.xdr;

import android.telephony.TelephonyManager;

import app.config.GeoLocationUtils;
import app.config.LocaleInfo;
import app.prefs2.AppSettings;
import ae.cytalor.CrossProfileAppsUtils;
import ae.cytalor.DeviceManagementInfo;
import com.obvoza.vpn.OnpManager;
import com.obvoza.vpn.VpnUtils;
import yz.g_2;
import solleza.LogWriter;
import threat.store.ThreatManager;

/**
 * Builds a new XdrEventFactory on every get(), resolving all ten suppliers at that moment; nothing
 * is cached between calls.
 */
public final class DeviceInfoFactory implements g_2 {
  /**
   * Field names do not match the held types (tokenStore holds a LocaleInfo, preferences a
   * ThreatManager, carrierInfo a LogWriter); the position in the parameter list decides what
   * reaches XdrEventFactory.
   */
  public final g_2<AppSettings> appConfig;
  
  public final g_2<GeoLocationUtils> deviceIdentity;
  
  public final g_2<LocaleInfo> tokenStore;
  
  public final g_2<DeviceManagementInfo> clientSettings;
  
  public final g_2<CrossProfileAppsUtils> networkUtils;
  
  public final g_2<VpnUtils> vpnUtils;
  
  public final g_2<OnpManager> vpnClient;
  
  public final g_2<TelephonyManager> telephonyManager;
  
  public final g_2<ThreatManager> preferences;
  
  public final g_2<LogWriter> carrierInfo;
  
  public DeviceInfoFactory(g_2<AppSettings> appConfig, g_2<GeoLocationUtils> deviceIdentity, g_2<LocaleInfo> tokenStore, g_2<DeviceManagementInfo> clientSettings, g_2<CrossProfileAppsUtils> networkUtils, g_2<VpnUtils> vpnUtils, g_2<OnpManager> vpnClient, g_2<TelephonyManager> telephonyManager, g_2<ThreatManager> preferences, g_2<LogWriter> carrierInfo) {
    this.appConfig = appConfig;
    this.deviceIdentity = deviceIdentity;
    this.tokenStore = tokenStore;
    this.clientSettings = clientSettings;
    this.networkUtils = networkUtils;
    this.vpnUtils = vpnUtils;
    this.vpnClient = vpnClient;
    this.telephonyManager = telephonyManager;
    this.preferences = preferences;
    this.carrierInfo = carrierInfo;
  }
  
  public static DeviceInfoFactory create(g_2<AppSettings> appConfig, g_2<GeoLocationUtils> deviceIdentity, g_2<LocaleInfo> tokenStore, g_2<DeviceManagementInfo> clientSettings, g_2<CrossProfileAppsUtils> networkUtils, g_2<VpnUtils> vpnUtils, g_2<OnpManager> vpnClient, g_2<TelephonyManager> telephonyManager, g_2<ThreatManager> preferences, g_2<LogWriter> carrierInfo) {
    return new DeviceInfoFactory(appConfig, deviceIdentity, tokenStore, clientSettings, networkUtils, vpnUtils, vpnClient, telephonyManager, preferences, carrierInfo);
  }
  
  /**
   * Static so a caller with instances at hand can build an XdrEventFactory without suppliers;
   * argument order matches its constructor.
   */
  public static XdrEventFactory provide(AppSettings appConfig, GeoLocationUtils deviceIdentity, LocaleInfo tokenStore, DeviceManagementInfo clientSettings, CrossProfileAppsUtils networkUtils, VpnUtils vpnUtils, OnpManager vpnClient, TelephonyManager telephonyManager, ThreatManager preferences, LogWriter carrierInfo) {
    return new XdrEventFactory(appConfig, deviceIdentity, tokenStore, clientSettings, networkUtils, vpnUtils, vpnClient, telephonyManager, preferences, carrierInfo);
  }
  
  @Override
  public XdrEventFactory get() {
    return provide(this.appConfig.get(), this.deviceIdentity.get(), this.tokenStore.get(), this.clientSettings.get(), this.networkUtils.get(), this.vpnUtils.get(), this.vpnClient.get(), this.telephonyManager.get(), this.preferences.get(), this.carrierInfo.get());
  }
}
