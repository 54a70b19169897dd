package com.obvoza.policy;

import javax.inject.Provider;
import app.prefs2.AppSettings;
import app.network.S3DownloadUtils;
import app.config.DeviceChecks;
import app.policy.report.PolicyMetaReporter;
import app.di.api.StorageInfoManager;
import app.restart.ComponentsManager;
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder;
import app.policy.factory.HistoryReporter;
import crypto.AeS256Cipher;
import solleza.LogWriter;

/**
 * Factory that builds a new SbmPolicyDownloader on every get(). Each dependency except
 * ComponentsManager is resolved at that moment.
 */
public final class PolicyDownloaderProvider implements Provider<SbmPolicyDownloader> {
  public final Provider<AppSettings> clientProvider;

  public final Provider<S3DownloadUtils> configProvider;

  public final Provider<DeviceChecks> storageProvider;

  public final Provider<PolicyMetaReporter> fileProvider;

  public final Provider<StorageInfoManager> signatureProvider;

  public final Provider<HmPolicyParser> parserProvider;

  public final Provider<ComponentsManager> prefsProvider;

  public final Provider<SBMAnalyticsRecorder> analyticsProvider;

  public final Provider<HistoryReporter> networkProvider;

  public final Provider<AeS256Cipher> serviceProvider;

  public final Provider<LogWriter> schedulerProvider;

  public PolicyDownloaderProvider(Provider<AppSettings> clientProvider, Provider<S3DownloadUtils> configProvider, Provider<DeviceChecks> storageProvider, Provider<PolicyMetaReporter> fileProvider, Provider<StorageInfoManager> signatureProvider, Provider<HmPolicyParser> parserProvider, Provider<ComponentsManager> prefsProvider, Provider<SBMAnalyticsRecorder> analyticsProvider, Provider<HistoryReporter> networkProvider, Provider<AeS256Cipher> serviceProvider, Provider<LogWriter> schedulerProvider) {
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

  public static PolicyDownloaderProvider create(Provider<AppSettings> clientProvider, Provider<S3DownloadUtils> configProvider, Provider<DeviceChecks> storageProvider, Provider<PolicyMetaReporter> fileProvider, Provider<StorageInfoManager> signatureProvider, Provider<HmPolicyParser> parserProvider, Provider<ComponentsManager> prefsProvider, Provider<SBMAnalyticsRecorder> analyticsProvider, Provider<HistoryReporter> networkProvider, Provider<AeS256Cipher> serviceProvider, Provider<LogWriter> schedulerProvider) {
    return new PolicyDownloaderProvider(clientProvider, configProvider, storageProvider, fileProvider, signatureProvider, parserProvider, prefsProvider, analyticsProvider, networkProvider, serviceProvider, schedulerProvider);
  }

  /**
   * prefs is accepted as a handle rather than a ComponentsManager instance. Argument order must
   * match the SbmPolicyDownloader constructor, since several neighbouring parameters could be
   * confused by position.
   */
  public static SbmPolicyDownloader createDownloader(AppSettings client, S3DownloadUtils config, DeviceChecks storage, PolicyMetaReporter fileUtils, StorageInfoManager signature, HmPolicyParser parser, o00.a_2<ComponentsManager> prefs, SBMAnalyticsRecorder analytics, HistoryReporter networkMonitor, AeS256Cipher cryptoService, LogWriter scheduler) {
    return new SbmPolicyDownloader(client, config, storage, fileUtils, signature, parser, prefs, analytics, networkMonitor, cryptoService, scheduler);
  }

  @Override
  public SbmPolicyDownloader get() {
    // prefsProvider is passed itself, without calling get() on it, so ComponentsManager is not
    // resolved while the downloader is built.
    return createDownloader(clientProvider.get(), configProvider.get(), storageProvider.get(), fileProvider.get(), signatureProvider.get(), parserProvider.get(), prefsProvider, analyticsProvider.get(), networkProvider.get(), serviceProvider.get(), schedulerProvider.get());
  }
}
