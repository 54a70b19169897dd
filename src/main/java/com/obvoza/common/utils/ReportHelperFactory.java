/*
 * Dependency-injection provider for SecurityEventReporter. It holds providers for GsonUtils,
 * WorkScheduler and CacheFiles, and get() takes one value from each and passes them to
 * newInstance, which calls the reporter's constructor. It caches nothing, so every get() builds a
 * separate reporter.
 */
package com.obvoza.common.utils;

import com.gallarix.core.gson.GsonUtils;
import app.config.CacheFiles;
import dagger.internal.Provider;
import work.WorkScheduler;

public final class ReportHelperFactory implements Provider {
  public final Provider<GsonUtils> gsonUtilsProvider;

  public final Provider<WorkScheduler> workManagerProvider;

  public final Provider<CacheFiles> configProvider;

  public ReportHelperFactory(Provider<GsonUtils> gsonUtilsProvider,
      Provider<WorkScheduler> workManagerProvider, Provider<CacheFiles> configProvider) {
    this.gsonUtilsProvider = gsonUtilsProvider;
    this.workManagerProvider = workManagerProvider;
    this.configProvider = configProvider;
  }

  public static ReportHelperFactory create(Provider<GsonUtils> gsonUtilsProvider,
      Provider<WorkScheduler> workManagerProvider, Provider<CacheFiles> configProvider) {
    return new ReportHelperFactory(gsonUtilsProvider, workManagerProvider, configProvider);
  }

  public static SecurityEventReporter newInstance(GsonUtils gsonUtils, WorkScheduler workManager,
      CacheFiles config) {
    return new SecurityEventReporter(gsonUtils, workManager, config);
  }

  @Override
  public SecurityEventReporter get() {
    // The values are passed in constructor order: gson utilities, work scheduler, config.
    return newInstance(gsonUtilsProvider.get(), workManagerProvider.get(), configProvider.get());
  }
}
