package app.control;

import com.velrolio.sdk.publishers.impl.ApplicationLifecyclePublisher;

import yz.g_2;

/**
 * Each get() wraps the publisher its supplier gives at that moment in a new AppLifecycleObserver;
 * nothing is cached.
 */
public final class LifecyclePublisherFactory implements g_2 {
  public final g_2<ApplicationLifecyclePublisher> publisher;
  
  public LifecyclePublisherFactory(g_2<ApplicationLifecyclePublisher> publisher) {
    this.publisher = publisher;
  }
  
  public static LifecyclePublisherFactory create(g_2<ApplicationLifecyclePublisher> publisher) {
    return new LifecyclePublisherFactory(publisher);
  }
  
  public static AppLifecycleObserver provide(ApplicationLifecyclePublisher publisher) {
    return new AppLifecycleObserver(publisher);
  }
  
  @Override
  public AppLifecycleObserver get() {
    return provide(this.publisher.get());
  }
}
