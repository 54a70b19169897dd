/*
 * Fills a worker's job handler factory field from a provider: each injectMembers call takes one
 * value from the provider's get() and writes it straight into the package-visible field.
 */
package com.gallarix.core.common.work_manager.worker;

import com.gallarix.core.common.jobs.IJobHandlerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseWorker_MembersInjector implements MembersInjector<BaseWorker> {
  private final Provider<IJobHandlerFactory> mJobHandlerFactoryProvider;

  public BaseWorker_MembersInjector(Provider<IJobHandlerFactory> mJobHandlerFactoryProvider) {
    this.mJobHandlerFactoryProvider = mJobHandlerFactoryProvider;
  }

  public static MembersInjector<BaseWorker> create(
      Provider<IJobHandlerFactory> mJobHandlerFactoryProvider) {
    return new BaseWorker_MembersInjector(mJobHandlerFactoryProvider);
  }

  @Override
  public void injectMembers(BaseWorker instance) {
    injectMJobHandlerFactory(instance, mJobHandlerFactoryProvider.get());
  }

  /**
   * Static entry point sets a given factory directly, without going through a provider.
   */
  public static void injectMJobHandlerFactory(BaseWorker instance,
      IJobHandlerFactory mJobHandlerFactory) {
    instance.mJobHandlerFactory = mJobHandlerFactory;
  }
}
