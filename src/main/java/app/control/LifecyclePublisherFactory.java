/*
 * Builds an AppLifecycleObserver around an ApplicationLifecyclePublisher for the dependency graph.
 * get() resolves the stored publisher provider and passes the instance to provide(), which
 * constructs a new observer on every call.
 */
package app.control;

import com.velrolio.sdk.publishers.impl.ApplicationLifecyclePublisher;

import dagger.internal.Provider;

public final class LifecyclePublisherFactory implements Provider {
  public final Provider<ApplicationLifecyclePublisher> publisher;
  
  public LifecyclePublisherFactory(Provider<ApplicationLifecyclePublisher> publisher) {
    this.publisher = publisher;
  }
  
  public static LifecyclePublisherFactory create(Provider<ApplicationLifecyclePublisher> publisher) {
    return new LifecyclePublisherFactory(publisher);
  }
  
  /**
   * Lets a caller that already holds a publisher build the observer directly, with no provider
   * involved.
   */
  public static AppLifecycleObserver provide(ApplicationLifecyclePublisher publisher) {
    return new AppLifecycleObserver(publisher);
  }
  
  @Override
  public AppLifecycleObserver get() {
    return provide(this.publisher.get());
  }
}
