/*
 * Supplies CentralCaVerifier objects for dependency injection by combining the results of two held
 * Provider instances in newInstance.
 */
package onp2;

import com.obvoza.vpn.OnpManager;

import com.obvoza.vpn.OnpVpnManager;

import dagger.internal.Provider;

/**
 * Builds a new CentralCaVerifier on every get(). It pulls an OnpManager and then an OnpVpnManager
 * from the held Provider fields.
 */
public final class VpnSessionFactory implements Provider<CentralCaVerifier> {
   public final Provider<OnpManager> clientProvider;
   public final Provider<OnpVpnManager> configProvider;

   public VpnSessionFactory(Provider<OnpManager> clientProvider, Provider<OnpVpnManager> configProvider) {
      this.clientProvider = clientProvider;
      this.configProvider = configProvider;
   }

   public static VpnSessionFactory create(Provider<OnpManager> clientProvider, Provider<OnpVpnManager> configProvider) {
      return new VpnSessionFactory(clientProvider, configProvider);
   }

   /**
    * Used by get(), and callable directly when both managers are already at hand; the arguments
    * are passed through unchecked.
    */
   public static CentralCaVerifier newInstance(OnpManager onpManager, OnpVpnManager onpVpnManager) {
      return new CentralCaVerifier(onpManager, onpVpnManager);
   }

   @Override
   public CentralCaVerifier get() {
      // If either Provider throws, no verifier is built; a failure in clientProvider means
      // configProvider is never asked.
      return newInstance(this.clientProvider.get(), this.configProvider.get());
   }
}
