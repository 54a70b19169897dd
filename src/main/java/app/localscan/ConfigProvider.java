/*
 * Assembles a LocalDocumentsScanner from seven dependencies, including the app policy evaluator,
 * the threat result processor, the ThreatManager and a ReputationCache. The providers are held
 * until get resolves each one and passes the values to createConfig, so a new scanner is built on
 * every call. ServiceProvider takes a provider of LocalDocumentsScanner as its third input.
 */
package app.localscan;

import app.detection.collect.NetworkMonitor;
import app.scanning.ReputationCache;

import com.obvoza.policy.AppPolicyEvaluator;
import com.obvoza.policy.LocalFileThreatFactorManager;

import device.DeviceSupport;

import dagger.internal.Provider;

import threat.store.ThreatManager;
import threat.store.ThreatResultProcessor;

public final class ConfigProvider implements Provider<LocalDocumentsScanner> {
  /**
   * Names do not describe the values: settingsProvider yields a LocalFileThreatFactorManager and
   * jobProvider a ReputationCache, so match by type.
   */
  public final Provider<DeviceSupport> logProvider;

  public final Provider<AppPolicyEvaluator> policyProvider;

  public final Provider<NetworkMonitor> dataProvider;

  public final Provider<LocalFileThreatFactorManager> settingsProvider;

  public final Provider<ThreatResultProcessor> deviceProvider;

  public final Provider<ThreatManager> networkProvider;

  public final Provider<ReputationCache> jobProvider;

  public ConfigProvider(Provider<DeviceSupport> logProvider,
      Provider<AppPolicyEvaluator> policyProvider, Provider<NetworkMonitor> dataProvider,
      Provider<LocalFileThreatFactorManager> settingsProvider,
      Provider<ThreatResultProcessor> deviceProvider, Provider<ThreatManager> networkProvider,
      Provider<ReputationCache> jobProvider) {
    this.logProvider = logProvider;
    this.policyProvider = policyProvider;
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
    this.deviceProvider = deviceProvider;
    this.networkProvider = networkProvider;
    this.jobProvider = jobProvider;
  }

  /**
   * The seven providers are resolved left to right in createConfig's parameter order, and nothing
   * is cached between calls.
   */
  @Override
  public LocalDocumentsScanner get() {
    return createConfig(logProvider.get(), policyProvider.get(), dataProvider.get(), settingsProvider.get(), deviceProvider.get(), networkProvider.get(), jobProvider.get());
  }

  public static ConfigProvider create(Provider<DeviceSupport> logProvider,
      Provider<AppPolicyEvaluator> policyProvider, Provider<NetworkMonitor> dataProvider,
      Provider<LocalFileThreatFactorManager> settingsProvider,
      Provider<ThreatResultProcessor> deviceProvider, Provider<ThreatManager> networkProvider,
      Provider<ReputationCache> jobProvider) {
    return new ConfigProvider(logProvider, policyProvider, dataProvider, settingsProvider, deviceProvider, networkProvider, jobProvider);
  }

  /**
   * The seven parameter types are all distinct, so argument swaps fail at compile time.
   */
  public static LocalDocumentsScanner createConfig(DeviceSupport log,
      AppPolicyEvaluator policy, NetworkMonitor data,
      LocalFileThreatFactorManager settings, ThreatResultProcessor device,
      ThreatManager network, ReputationCache job) {
    return new LocalDocumentsScanner(log, policy, data, settings, device, network, job);
  }
}
