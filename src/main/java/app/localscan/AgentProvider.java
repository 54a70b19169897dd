/*
 * Assembles an ApkScanner from ten dependencies, the PackageManager among them. The providers are
 * stored at construction and resolved only in get, which fetches one value from each and passes
 * them to createAgent. Every get call therefore produces a new ApkScanner. ServiceProvider takes a
 * provider of ApkScanner as one of its inputs.
 */
package app.localscan;

import android.content.pm.PackageManager;

import app.api2.AppChangeDao2;
import app.config.DeviceChecks;
import app.detection.ThreatFactorSyncer;
import app.detection.collect.GeoLocationCollector;
import app.scan2.AppListRepository;
import app.upload.AppUploadManager;

import com.obvoza.policy.AppPolicyEvaluator;

import dagger.internal.Provider;

import threat.store.ThreatResultProcessor;

import threatfactors.AppThreatFactorsUtils;

public final class AgentProvider implements Provider<ApkScanner> {
  /**
   * Field names do not match what they deliver: cryptoProvider yields an AppUploadManager and
   * reporterProvider an AppChangeDao2, so rely on the generic type when changing the wiring.
   */
  public final Provider<DeviceChecks> clientProvider;

  public final Provider<AppPolicyEvaluator> policyProvider;

  public final Provider<ThreatResultProcessor> deviceProvider;

  public final Provider<GeoLocationCollector> sourceProvider;

  public final Provider<PackageManager> packageManagerProvider;

  public final Provider<AppListRepository> storageProvider;

  public final Provider<AppThreatFactorsUtils> eventProvider;

  public final Provider<ThreatFactorSyncer> schedulerProvider;

  public final Provider<AppUploadManager> cryptoProvider;

  public final Provider<AppChangeDao2> reporterProvider;

  /**
   * No provider is queried here, so the dependencies need not be ready until the first get.
   */
  public AgentProvider(Provider<DeviceChecks> clientProvider,
      Provider<AppPolicyEvaluator> policyProvider,
      Provider<ThreatResultProcessor> deviceProvider,
      Provider<GeoLocationCollector> sourceProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<AppListRepository> storageProvider,
      Provider<AppThreatFactorsUtils> eventProvider,
      Provider<ThreatFactorSyncer> schedulerProvider,
      Provider<AppUploadManager> cryptoProvider,
      Provider<AppChangeDao2> reporterProvider) {
    this.clientProvider = clientProvider;
    this.policyProvider = policyProvider;
    this.deviceProvider = deviceProvider;
    this.sourceProvider = sourceProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.storageProvider = storageProvider;
    this.eventProvider = eventProvider;
    this.schedulerProvider = schedulerProvider;
    this.cryptoProvider = cryptoProvider;
    this.reporterProvider = reporterProvider;
  }

  /**
   * Each call resolves all ten providers afresh in argument order, so any provider that builds new
   * objects will do so again for every ApkScanner produced.
   */
  @Override
  public ApkScanner get() {
    return createAgent(clientProvider.get(), policyProvider.get(), deviceProvider.get(),
        sourceProvider.get(), packageManagerProvider.get(), storageProvider.get(), eventProvider.get(), schedulerProvider.get(), cryptoProvider.get(), reporterProvider.get());
  }

  /**
   * Same result as the constructor, offered as a static entry point alongside createAgent.
   */
  public static AgentProvider create(Provider<DeviceChecks> clientProvider,
      Provider<AppPolicyEvaluator> policyProvider,
      Provider<ThreatResultProcessor> deviceProvider,
      Provider<GeoLocationCollector> sourceProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<AppListRepository> storageProvider,
      Provider<AppThreatFactorsUtils> eventProvider,
      Provider<ThreatFactorSyncer> schedulerProvider,
      Provider<AppUploadManager> cryptoProvider,
      Provider<AppChangeDao2> reporterProvider) {
    return new AgentProvider(clientProvider, policyProvider, deviceProvider, sourceProvider, packageManagerProvider, storageProvider, eventProvider, schedulerProvider, cryptoProvider, reporterProvider);
  }

  /**
   * All ten parameter types differ, so a misordered argument is a compile error; the values reach
   * the ApkScanner constructor in exactly this order.
   */
  public static ApkScanner createAgent(DeviceChecks client,
      AppPolicyEvaluator policy,
      ThreatResultProcessor device,
      GeoLocationCollector source,
      PackageManager packageManager,
      AppListRepository storage,
      AppThreatFactorsUtils event,
      ThreatFactorSyncer scheduler,
      AppUploadManager crypto,
      AppChangeDao2 reporter) {
    return new ApkScanner(client, policy, device, source, packageManager, storage, event, scheduler, crypto, reporter);
  }
}
