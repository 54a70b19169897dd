/*
 * Creates NetworkChangeBulkDetector instances: each get() takes one IJobEnqueue and one
 * LocalServerService from their providers and passes them to the constructor, so every call yields
 * a separate detector with its own event count and main-looper Handler.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.server.LocalServerService;

import javax.inject.Provider;

public final class NetworkChangeBulkDetector_Factory implements Provider<NetworkChangeBulkDetector> {
  private final Provider<IJobEnqueue> jobEnqueueProvider;

  private final Provider<LocalServerService> localServerServiceProvider;

  public NetworkChangeBulkDetector_Factory(Provider<IJobEnqueue> jobEnqueueProvider,
      Provider<LocalServerService> localServerServiceProvider) {
    this.jobEnqueueProvider = jobEnqueueProvider;
    this.localServerServiceProvider = localServerServiceProvider;
  }

  @Override
  public NetworkChangeBulkDetector get() {
    // A new detector per call means the event count is not shared between instances; events only
    // collapse into one delayed run when they are posted to the same detector.
    return newInstance(jobEnqueueProvider.get(), localServerServiceProvider.get());
  }

  public static NetworkChangeBulkDetector_Factory create(Provider<IJobEnqueue> jobEnqueueProvider,
      Provider<LocalServerService> localServerServiceProvider) {
    return new NetworkChangeBulkDetector_Factory(jobEnqueueProvider, localServerServiceProvider);
  }

  public static NetworkChangeBulkDetector newInstance(IJobEnqueue jobEnqueue,
      LocalServerService localServerService) {
    return new NetworkChangeBulkDetector(jobEnqueue, localServerService);
  }
}
