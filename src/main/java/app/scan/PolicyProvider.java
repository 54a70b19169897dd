/*
 * Builds a TcpServer from a RegistrationManager and an AES256Cipher. Both providers are held until
 * get resolves them, and every get returns a new TcpServer. ScanCoordinatorProvider takes a
 * TcpServer provider as its first input.
 */
package app.scan;

import app.registration.RegistrationManager;

import com.gallarix.core.common.utils.AES256Cipher;

import dagger.internal.Provider;

public final class PolicyProvider implements Provider<TcpServer> {
  public final Provider<RegistrationManager> policyProvider;

  /**
   * Despite its name, this provider yields the AES256Cipher passed as the second TcpServer
   * argument.
   */
  public final Provider<AES256Cipher> trackerProvider;

  public PolicyProvider(Provider<RegistrationManager> policyProvider,
      Provider<AES256Cipher> trackerProvider) {
    this.policyProvider = policyProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public TcpServer get() {
    return createPolicy(policyProvider.get(), trackerProvider.get());
  }

  public static PolicyProvider create(Provider<RegistrationManager> policyProvider,
      Provider<AES256Cipher> trackerProvider) {
    return new PolicyProvider(policyProvider, trackerProvider);
  }

  public static TcpServer createPolicy(RegistrationManager policy, AES256Cipher tracker) {
    return new TcpServer(policy, tracker);
  }
}
