/*
 * Supplies NetworkUtils instances from thirteen providers: get() resolves eight of them at once
 * and passes the other five, the three HTTP client providers, the analytics tracker provider and
 * the OkHttpClient builder provider, through as Provider objects, so NetworkUtils decides when and
 * how often to obtain those. The constructor and create() only store providers; nothing is
 * resolved until get() runs, and each get() builds a new NetworkUtils.
 */
package com.gallarix.core.common.utils;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import app.config.ArpTable;
import app.mtp.InsecureHttpClient;
import com.gallarix.core.common.http.SecuredHttpClient;
import com.gallarix.core.common.prefs.PersistenceManager2;

import app.api2.CertificateThreatDao;
import app.detection.collect.AnalyticsTracker;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkUtils_Factory implements Provider<NetworkUtils> {
  /**
   * Forwarded unresolved, together with the next two client providers, so none of the HTTP clients
   * is obtained while the factory builds the instance.
   */
  private final Provider<SecuredHttpClient> securedHttpClientProvider;

  private final Provider<InsecureHttpClient> insecureMtpHttpClientProvider;

  /**
   * Written with its full package name; only InsecureHttpClient is imported from app.mtp.
   */
  private final Provider<app.mtp.HttpClient> defaultMtpHttpClientProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<CommonUtils> commonUtilsProvider;

  private final Provider<ArpTable> arpUtilsProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<CertificateThreatDao> basicThreatDaoProvider;

  private final Provider<GeoLocationUtils> geoLocationUtilsProvider;

  private final Provider<PersistenceManager2> persistenceManagerProvider;

  /**
   * Also forwarded as a provider rather than resolved, so no AnalyticsTracker is obtained during
   * construction.
   */
  private final Provider<AnalyticsTracker> crashTrackerUtilsProvider;

  /**
   * Passed through unresolved, leaving it to NetworkUtils to call get() on it whenever it needs a
   * builder.
   */
  private final Provider<OkHttpClient.Builder> builderProvider;

  /**
   * Unlike the providers above, this one is resolved in get(), so each NetworkUtils receives one
   * Interceptor at construction time.
   */
  private final Provider<Interceptor> interceptorProvider;

  public NetworkUtils_Factory(Provider<SecuredHttpClient> securedHttpClientProvider,
      Provider<InsecureHttpClient> insecureMtpHttpClientProvider,
      Provider<app.mtp.HttpClient> defaultMtpHttpClientProvider,
      Provider<WifiManager> wifiManagerProvider, Provider<CommonUtils> commonUtilsProvider,
      Provider<ArpTable> arpUtilsProvider, Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<CertificateThreatDao> basicThreatDaoProvider,
      Provider<GeoLocationUtils> geoLocationUtilsProvider,
      Provider<PersistenceManager2> persistenceManagerProvider,
      Provider<AnalyticsTracker> crashTrackerUtilsProvider,
      Provider<OkHttpClient.Builder> builderProvider,
      Provider<Interceptor> interceptorProvider) {
    this.securedHttpClientProvider = securedHttpClientProvider;
    this.insecureMtpHttpClientProvider = insecureMtpHttpClientProvider;
    this.defaultMtpHttpClientProvider = defaultMtpHttpClientProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.commonUtilsProvider = commonUtilsProvider;
    this.arpUtilsProvider = arpUtilsProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.basicThreatDaoProvider = basicThreatDaoProvider;
    this.geoLocationUtilsProvider = geoLocationUtilsProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.crashTrackerUtilsProvider = crashTrackerUtilsProvider;
    this.builderProvider = builderProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public NetworkUtils get() {
    // The eight get() calls here run before NetworkUtils is constructed, so a failure from any of
    // them surfaces from this method; the five providers passed as they are stay untouched until
    // NetworkUtils uses them.
    return newInstance(securedHttpClientProvider, insecureMtpHttpClientProvider, defaultMtpHttpClientProvider, wifiManagerProvider.get(), commonUtilsProvider.get(), arpUtilsProvider.get(), connectivityManagerProvider.get(), basicThreatDaoProvider.get(), geoLocationUtilsProvider.get(), persistenceManagerProvider.get(), crashTrackerUtilsProvider, builderProvider, interceptorProvider.get());
  }

  /**
   * Static counterpart of the constructor: returns a new factory on each call and looks up nothing
   * from the providers.
   */
  public static NetworkUtils_Factory create(Provider<SecuredHttpClient> securedHttpClientProvider,
      Provider<InsecureHttpClient> insecureMtpHttpClientProvider,
      Provider<app.mtp.HttpClient> defaultMtpHttpClientProvider,
      Provider<WifiManager> wifiManagerProvider, Provider<CommonUtils> commonUtilsProvider,
      Provider<ArpTable> arpUtilsProvider, Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<CertificateThreatDao> basicThreatDaoProvider,
      Provider<GeoLocationUtils> geoLocationUtilsProvider,
      Provider<PersistenceManager2> persistenceManagerProvider,
      Provider<AnalyticsTracker> crashTrackerUtilsProvider,
      Provider<OkHttpClient.Builder> builderProvider,
      Provider<Interceptor> interceptorProvider) {
    return new NetworkUtils_Factory(securedHttpClientProvider, insecureMtpHttpClientProvider, defaultMtpHttpClientProvider, wifiManagerProvider, commonUtilsProvider, arpUtilsProvider, connectivityManagerProvider, basicThreatDaoProvider, geoLocationUtilsProvider, persistenceManagerProvider, crashTrackerUtilsProvider, builderProvider, interceptorProvider);
  }

  /**
   * Takes the same mix of resolved values and providers as the NetworkUtils constructor, in the
   * same order, so a caller can build an instance directly from values it already holds while
   * still supplying the five deferred dependencies as providers.
   */
  public static NetworkUtils newInstance(Provider<SecuredHttpClient> securedHttpClient,
      Provider<InsecureHttpClient> insecureMtpHttpClient,
      Provider<app.mtp.HttpClient> defaultMtpHttpClient, WifiManager wifiManager,
      CommonUtils commonUtils, ArpTable arpUtils, ConnectivityManager connectivityManager,
      CertificateThreatDao basicThreatDao, GeoLocationUtils geoLocationUtils,
      PersistenceManager2 persistenceManager,
      Provider<AnalyticsTracker> crashTrackerUtilsProvider,
      Provider<OkHttpClient.Builder> builderProvider, Interceptor interceptor) {
    return new NetworkUtils(securedHttpClient, insecureMtpHttpClient, defaultMtpHttpClient, wifiManager, commonUtils, arpUtils, connectivityManager, basicThreatDao, geoLocationUtils, persistenceManager, crashTrackerUtilsProvider, builderProvider, interceptor);
  }
}
