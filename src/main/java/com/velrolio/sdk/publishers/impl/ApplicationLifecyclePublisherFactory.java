package com.velrolio.sdk.publishers.impl;

/**
 * Builds a new ApplicationLifecyclePublisher on every get(); the graph keeps one.
 */
public final class ApplicationLifecyclePublisherFactory implements dagger.internal.Provider<ApplicationLifecyclePublisher> {
  private ApplicationLifecyclePublisherFactory() {
  }

  public static ApplicationLifecyclePublisherFactory create() {
    return new ApplicationLifecyclePublisherFactory();
  }

  @Override
  public ApplicationLifecyclePublisher get() {
    return new ApplicationLifecyclePublisher();
  }
}
