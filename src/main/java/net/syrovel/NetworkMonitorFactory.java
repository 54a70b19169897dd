package net.syrovel;

import dagger.internal.Provider;

/**
 * Every get() asks the held Provider for a NetworkObserver and wraps it in a new
 * NetworkObserverController. Nothing is cached.
 */
public final class NetworkMonitorFactory implements Provider<NetworkObserverController> {
   public final Provider<NetworkObserver> managerProvider;

   public NetworkMonitorFactory(Provider<NetworkObserver> managerProvider) {
      this.managerProvider = managerProvider;
   }

   public static NetworkMonitorFactory create(Provider<NetworkObserver> managerProvider) {
      return new NetworkMonitorFactory(managerProvider);
   }

   public static NetworkObserverController newInstance(NetworkObserver observer) {
      return new NetworkObserverController(observer);
   }

   @Override
   public NetworkObserverController get() {
      return newInstance(this.managerProvider.get());
   }
}
