package net.syrovel;

import yz.g_2;

/**
 * Every get() asks the held g_2 for a NetworkObserver and wraps it in a new
 * NetworkObserverController. Nothing is cached.
 */
public final class NetworkMonitorFactory implements g_2<NetworkObserverController> {
   public final g_2<NetworkObserver> managerProvider;

   public NetworkMonitorFactory(g_2<NetworkObserver> managerProvider) {
      this.managerProvider = managerProvider;
   }

   public static NetworkMonitorFactory create(g_2<NetworkObserver> managerProvider) {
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
