package onp2;

import com.obvoza.vpn.OnpManager;

import com.obvoza.vpn.OnpVpnManager;

import yz.g_2;

/**
 * Builds a new CentralCaVerifier on every get(). It pulls an OnpManager and then an OnpVpnManager
 * from the held g_2 fields.
 */
public final class VpnSessionFactory implements g_2<CentralCaVerifier> {
   public final g_2<OnpManager> clientProvider;
   public final g_2<OnpVpnManager> configProvider;

   public VpnSessionFactory(g_2<OnpManager> clientProvider, g_2<OnpVpnManager> configProvider) {
      this.clientProvider = clientProvider;
      this.configProvider = configProvider;
   }

   public static VpnSessionFactory create(g_2<OnpManager> clientProvider, g_2<OnpVpnManager> configProvider) {
      return new VpnSessionFactory(clientProvider, configProvider);
   }

   /**
    * Same construction without the factory, for callers that already hold both managers.
    */
   public static CentralCaVerifier newInstance(OnpManager onpManager, OnpVpnManager onpVpnManager) {
      return new CentralCaVerifier(onpManager, onpVpnManager);
   }

   @Override
   public CentralCaVerifier get() {
      return newInstance(this.clientProvider.get(), this.configProvider.get());
   }
}
