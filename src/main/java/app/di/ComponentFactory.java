/*
 * Supplies ForegroundLifecycleObserver objects for dependency injection. get() pulls the notifier
 * from the held Provider on each call and passes it to newInstance, so no observer is cached.
 */
package app.di;

import dagger.internal.Provider;

/**
 * Each get() fetches a ForegroundServiceNotifier from the held Provider and wraps it in a new
 * ForegroundLifecycleObserver.
 */
public final class ComponentFactory implements Provider<ForegroundLifecycleObserver> {
   public final Provider<ForegroundServiceNotifier> dependencyProvider;

   public ComponentFactory(Provider<ForegroundServiceNotifier> dependencyProvider) {
      this.dependencyProvider = dependencyProvider;
   }

   public static ComponentFactory create(Provider<ForegroundServiceNotifier> dependencyProvider) {
      return new ComponentFactory(dependencyProvider);
   }

   /**
    * Also callable directly when the caller already holds a notifier, without going through the
    * Provider.
    */
   public static ForegroundLifecycleObserver newInstance(ForegroundServiceNotifier notifier) {
      return new ForegroundLifecycleObserver(notifier);
   }

   @Override
   public ForegroundLifecycleObserver get() {
      return newInstance(this.dependencyProvider.get());
   }
}
