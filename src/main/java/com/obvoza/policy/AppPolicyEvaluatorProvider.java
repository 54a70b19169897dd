package com.obvoza.policy;

import javax.inject.Provider;
import app.api2.ApplicationItemDao;
import app.api2.PolicyMitigationDao;

import device.DeviceSupport;

import threat.store.ThreatManager;

/**
 * Factory that builds a new AppPolicyEvaluator on every get(), resolving each dependency from its
 * provider at that moment.
 */
public final class AppPolicyEvaluatorProvider implements Provider<AppPolicyEvaluator> {
  public final Provider<PolicyMitigationDao> contextProvider;

  public final Provider<ApplicationItemDao> listStoreProvider;

  public final Provider<ThreatManager> settingsProvider;

  public final Provider<DeviceSupport> analyzerProvider;

  public final Provider<LocalFileThreatFactorManager> evaluatorProvider;

  public AppPolicyEvaluatorProvider(Provider<PolicyMitigationDao> contextProvider, Provider<ApplicationItemDao> listStoreProvider, Provider<ThreatManager> settingsProvider, Provider<DeviceSupport> analyzerProvider, Provider<LocalFileThreatFactorManager> evaluatorProvider) {
    this.contextProvider = contextProvider;
    this.listStoreProvider = listStoreProvider;
    this.settingsProvider = settingsProvider;
    this.analyzerProvider = analyzerProvider;
    this.evaluatorProvider = evaluatorProvider;
  }

  public static AppPolicyEvaluatorProvider create(Provider<PolicyMitigationDao> contextProvider, Provider<ApplicationItemDao> listStoreProvider, Provider<ThreatManager> settingsProvider, Provider<DeviceSupport> analyzerProvider, Provider<LocalFileThreatFactorManager> evaluatorProvider) {
    return new AppPolicyEvaluatorProvider(contextProvider, listStoreProvider, settingsProvider, analyzerProvider, evaluatorProvider);
  }

  /**
   * Builds an evaluator from ready instances. Argument order follows the AppPolicyEvaluator
   * constructor: mitigation data, item lookup, threat manager, device support, file factor helper.
   */
  public static AppPolicyEvaluator createEvaluator(PolicyMitigationDao config, ApplicationItemDao policyLookup, ThreatManager preferences, DeviceSupport compatibility, LocalFileThreatFactorManager helper) {
    return new AppPolicyEvaluator(config, policyLookup, preferences, compatibility, helper);
  }

  @Override
  public AppPolicyEvaluator get() {
    // Each call yields a distinct evaluator; none is cached.
    return createEvaluator(contextProvider.get(), listStoreProvider.get(), settingsProvider.get(), analyzerProvider.get(), evaluatorProvider.get());
  }
}
