/*
 * Supplies SbmPolicyDownloader instances through dagger's Provider interface and holds one
 * provider per constructor dependency. The constructor and create only store the providers. get
 * resolves ten of the eleven and passes the values to createDownloader, which calls the
 * SbmPolicyDownloader constructor in the same order. The ComponentsManager provider is passed
 * unresolved as a javax.inject.Provider, so the downloader receives the provider rather than a
 * ComponentsManager instance.
 */
package com.obvoza.policy;

import app.prefs2.AppSettings;
import app.network.S3DownloadUtils;
import app.config.DeviceChecks;
import app.policy.report.PolicyMetaReporter;
import app.di.api.StorageInfoManager;
import app.restart.ComponentsManager;
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder;
import app.policy.factory.HistoryReporter;
import com.gallarix.core.common.utils.AES256Cipher;
import solleza.LogWriter;

public final class PolicyDownloaderProvider implements dagger.internal.Provider<SbmPolicyDownloader> {
  /**
   * Field names differ from the types they supply; go by each type parameter to see which
   * downloader argument it feeds.
   */
  public final dagger.internal.Provider<AppSettings> clientProvider;

  public final dagger.internal.Provider<S3DownloadUtils> configProvider;

  public final dagger.internal.Provider<DeviceChecks> storageProvider;

  public final dagger.internal.Provider<PolicyMetaReporter> fileProvider;

  public final dagger.internal.Provider<StorageInfoManager> signatureProvider;

  public final dagger.internal.Provider<HmPolicyParser> parserProvider;

  /**
   * Unlike the other fields, this provider itself is handed to the downloader in get rather than
   * resolved first.
   */
  public final dagger.internal.Provider<ComponentsManager> prefsProvider;

  public final dagger.internal.Provider<SBMAnalyticsRecorder> analyticsProvider;

  public final dagger.internal.Provider<HistoryReporter> networkProvider;

  public final dagger.internal.Provider<AES256Cipher> serviceProvider;

  public final dagger.internal.Provider<LogWriter> schedulerProvider;

  public PolicyDownloaderProvider(dagger.internal.Provider<AppSettings> clientProvider, dagger.internal.Provider<S3DownloadUtils> configProvider, dagger.internal.Provider<DeviceChecks> storageProvider, dagger.internal.Provider<PolicyMetaReporter> fileProvider, dagger.internal.Provider<StorageInfoManager> signatureProvider, dagger.internal.Provider<HmPolicyParser> parserProvider, dagger.internal.Provider<ComponentsManager> prefsProvider, dagger.internal.Provider<SBMAnalyticsRecorder> analyticsProvider, dagger.internal.Provider<HistoryReporter> networkProvider, dagger.internal.Provider<AES256Cipher> serviceProvider, dagger.internal.Provider<LogWriter> schedulerProvider) {
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
    this.fileProvider = fileProvider;
    this.signatureProvider = signatureProvider;
    this.parserProvider = parserProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
    this.networkProvider = networkProvider;
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static PolicyDownloaderProvider create(dagger.internal.Provider<AppSettings> clientProvider, dagger.internal.Provider<S3DownloadUtils> configProvider, dagger.internal.Provider<DeviceChecks> storageProvider, dagger.internal.Provider<PolicyMetaReporter> fileProvider, dagger.internal.Provider<StorageInfoManager> signatureProvider, dagger.internal.Provider<HmPolicyParser> parserProvider, dagger.internal.Provider<ComponentsManager> prefsProvider, dagger.internal.Provider<SBMAnalyticsRecorder> analyticsProvider, dagger.internal.Provider<HistoryReporter> networkProvider, dagger.internal.Provider<AES256Cipher> serviceProvider, dagger.internal.Provider<LogWriter> schedulerProvider) {
    return new PolicyDownloaderProvider(clientProvider, configProvider, storageProvider, fileProvider, signatureProvider, parserProvider, prefsProvider, analyticsProvider, networkProvider, serviceProvider, schedulerProvider);
  }

  /**
   * prefs is a provider, not a value, so the downloader, not this class, decides when a
   * ComponentsManager is obtained. The other arguments are already resolved values.
   */
  public static SbmPolicyDownloader createDownloader(AppSettings client, S3DownloadUtils config, DeviceChecks storage, PolicyMetaReporter fileUtils, StorageInfoManager signature, HmPolicyParser parser, javax.inject.Provider<ComponentsManager> prefs, SBMAnalyticsRecorder analytics, HistoryReporter networkMonitor, AES256Cipher cryptoService, LogWriter scheduler) {
    return new SbmPolicyDownloader(client, config, storage, fileUtils, signature, parser, prefs, analytics, networkMonitor, cryptoService, scheduler);
  }

  @Override
  public SbmPolicyDownloader get() {
    // Each get call builds a new downloader and asks every other provider for its value again;
    // prefsProvider is passed as is.
    return createDownloader(clientProvider.get(), configProvider.get(), storageProvider.get(), fileProvider.get(), signatureProvider.get(), parserProvider.get(), prefsProvider, analyticsProvider.get(), networkProvider.get(), serviceProvider.get(), schedulerProvider.get());
  }
}
