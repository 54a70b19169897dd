package app.di;

import yz.g_2;

/**
 * Each get() fetches a ForegroundServiceNotifier from the held g_2 and wraps it in a new
 * ForegroundLifecycleObserver.
 */
public final class ComponentFactory implements g_2<ForegroundLifecycleObserver> {
   public final g_2<ForegroundServiceNotifier> dependencyProvider;

   public ComponentFactory(g_2<ForegroundServiceNotifier> dependencyProvider) {
      this.dependencyProvider = dependencyProvider;
   }

   public static ComponentFactory create(g_2<ForegroundServiceNotifier> dependencyProvider) {
      return new ComponentFactory(dependencyProvider);
   }

   public static ForegroundLifecycleObserver newInstance(ForegroundServiceNotifier notifier) {
      return new ForegroundLifecycleObserver(notifier);
   }

   @Override
   public ForegroundLifecycleObserver get() {
      return newInstance(this.dependencyProvider.get());
   }
}
