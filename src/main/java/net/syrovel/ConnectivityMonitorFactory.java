package net.syrovel;

import android.net.ConnectivityManager;

import yz.g_2;

/**
 * Each get() builds a new ConnectivityNetworkObserver around whatever ConnectivityManager the held
 * g_2 returns at that moment.
 */
public final class ConnectivityMonitorFactory implements g_2<ConnectivityNetworkObserver> {
   public final g_2<ConnectivityManager> connectivityManagerProvider;

   public ConnectivityMonitorFactory(g_2<ConnectivityManager> connectivityManagerProvider) {
      this.connectivityManagerProvider = connectivityManagerProvider;
   }

   public static ConnectivityMonitorFactory create(g_2<ConnectivityManager> connectivityManagerProvider) {
      return new ConnectivityMonitorFactory(connectivityManagerProvider);
   }

   /**
    * Direct construction for callers that already hold a ConnectivityManager.
    */
   public static ConnectivityNetworkObserver newInstance(ConnectivityManager manager) {
      return new ConnectivityNetworkObserver(manager);
   }

   @Override
   public ConnectivityNetworkObserver get() {
      return newInstance(this.connectivityManagerProvider.get());
   }
}
