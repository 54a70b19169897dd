/*
 * Supplies AppPolicyEvaluator instances through dagger's Provider interface. The constructor and
 * create only store the five providers, and no dependency is resolved until get runs. Each get
 * call takes a value from every provider and passes them in order to createEvaluator, which builds
 * a new evaluator each time, so nothing is cached here.
 */
package com.obvoza.policy;

import app.api2.ApplicationItemDao;
import app.api2.PolicyMitigationDao;

import device.DeviceSupport;

import threat.store.ThreatManager;

public final class AppPolicyEvaluatorProvider implements dagger.internal.Provider<AppPolicyEvaluator> {
  /**
   * The field names do not describe what they supply; each type parameter shows which constructor
   * argument the provider feeds.
   */
  public final dagger.internal.Provider<PolicyMitigationDao> contextProvider;

  public final dagger.internal.Provider<ApplicationItemDao> listStoreProvider;

  public final dagger.internal.Provider<ThreatManager> settingsProvider;

  public final dagger.internal.Provider<DeviceSupport> analyzerProvider;

  public final dagger.internal.Provider<LocalFileThreatFactorManager> evaluatorProvider;

  public AppPolicyEvaluatorProvider(dagger.internal.Provider<PolicyMitigationDao> contextProvider, dagger.internal.Provider<ApplicationItemDao> listStoreProvider, dagger.internal.Provider<ThreatManager> settingsProvider, dagger.internal.Provider<DeviceSupport> analyzerProvider, dagger.internal.Provider<LocalFileThreatFactorManager> evaluatorProvider) {
    this.contextProvider = contextProvider;
    this.listStoreProvider = listStoreProvider;
    this.settingsProvider = settingsProvider;
    this.analyzerProvider = analyzerProvider;
    this.evaluatorProvider = evaluatorProvider;
  }

  public static AppPolicyEvaluatorProvider create(dagger.internal.Provider<PolicyMitigationDao> contextProvider, dagger.internal.Provider<ApplicationItemDao> listStoreProvider, dagger.internal.Provider<ThreatManager> settingsProvider, dagger.internal.Provider<DeviceSupport> analyzerProvider, dagger.internal.Provider<LocalFileThreatFactorManager> evaluatorProvider) {
    return new AppPolicyEvaluatorProvider(contextProvider, listStoreProvider, settingsProvider, analyzerProvider, evaluatorProvider);
  }

  public static AppPolicyEvaluator createEvaluator(PolicyMitigationDao config, ApplicationItemDao policyLookup, ThreatManager preferences, DeviceSupport compatibility, LocalFileThreatFactorManager helper) {
    return new AppPolicyEvaluator(config, policyLookup, preferences, compatibility, helper);
  }

  @Override
  public AppPolicyEvaluator get() {
    // The argument order must match createEvaluator: mitigation dao, application item dao, threat
    // manager, device support, then local file manager.
    return createEvaluator(contextProvider.get(), listStoreProvider.get(), settingsProvider.get(), analyzerProvider.get(), evaluatorProvider.get());
  }
}
