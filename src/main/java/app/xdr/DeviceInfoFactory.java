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
 * Builds a new XdrEventFactory on every get(), resolving all ten suppliers at that moment; nothing
 * is cached between calls.
 */
public final class DeviceInfoFactory implements Provider {
  /**
   * Field names do not match the held types (tokenStore holds a LocaleInfo, preferences a
   * ThreatManager, carrierInfo a LogWriter); the position in the parameter list decides what
   * reaches XdrEventFactory.
   */
  public final Provider<AppSettings> appConfig;
  
  public final Provider<GeoLocationUtils> deviceIdentity;
  
  public final Provider<LocaleInfo> tokenStore;
  
  public final Provider<DeviceManagementInfo> clientSettings;
  
  public final Provider<CrossProfileAppsUtils> networkUtils;
  
  public final Provider<VpnUtils> vpnUtils;
  
  public final Provider<OnpManager> vpnClient;
  
  public final Provider<TelephonyManager> telephonyManager;
  
  public final Provider<ThreatManager> preferences;
  
  public final Provider<LogWriter> carrierInfo;
  
  public DeviceInfoFactory(Provider<AppSettings> appConfig, Provider<GeoLocationUtils> deviceIdentity, Provider<LocaleInfo> tokenStore, Provider<DeviceManagementInfo> clientSettings, Provider<CrossProfileAppsUtils> networkUtils, Provider<VpnUtils> vpnUtils, Provider<OnpManager> vpnClient, Provider<TelephonyManager> telephonyManager, Provider<ThreatManager> preferences, Provider<LogWriter> carrierInfo) {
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
  
  public static DeviceInfoFactory create(Provider<AppSettings> appConfig, Provider<GeoLocationUtils> deviceIdentity, Provider<LocaleInfo> tokenStore, Provider<DeviceManagementInfo> clientSettings, Provider<CrossProfileAppsUtils> networkUtils, Provider<VpnUtils> vpnUtils, Provider<OnpManager> vpnClient, Provider<TelephonyManager> telephonyManager, Provider<ThreatManager> preferences, Provider<LogWriter> carrierInfo) {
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
