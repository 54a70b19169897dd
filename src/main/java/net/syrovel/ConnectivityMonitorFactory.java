/*
 * Supplies ConnectivityNetworkObserver objects for dependency injection. get() asks the held
 * Provider for the manager on each call and hands it to newInstance.
 */
package net.syrovel;

import android.net.ConnectivityManager;

import dagger.internal.Provider;

/**
 * Each get() builds a new ConnectivityNetworkObserver around whatever ConnectivityManager the held
 * Provider returns at that moment.
 */
public final class ConnectivityMonitorFactory implements Provider<ConnectivityNetworkObserver> {
   public final Provider<ConnectivityManager> connectivityManagerProvider;

   public ConnectivityMonitorFactory(Provider<ConnectivityManager> connectivityManagerProvider) {
      this.connectivityManagerProvider = connectivityManagerProvider;
   }

   /**
    * Static entry point equivalent to the constructor.
    */
   public static ConnectivityMonitorFactory create(Provider<ConnectivityManager> connectivityManagerProvider) {
      return new ConnectivityMonitorFactory(connectivityManagerProvider);
   }

   /**
    * Lets code that already holds a ConnectivityManager build an observer without going through
    * the Provider.
    */
   public static ConnectivityNetworkObserver newInstance(ConnectivityManager manager) {
      return new ConnectivityNetworkObserver(manager);
   }

   @Override
   public ConnectivityNetworkObserver get() {
      return newInstance(this.connectivityManagerProvider.get());
   }
}
