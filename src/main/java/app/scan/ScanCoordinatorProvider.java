/*
 * Builds a RegistrationController from a TcpServer, a TcpClient, an AES256Cipher and a
 * DeviceSupport. TcpServer and TcpClient are the types PolicyProvider and DefaultProvider produce,
 * so one get here can cascade into building a new server and client, depending on the supplied
 * providers. Each call yields a new controller.
 */
package app.scan;

import com.gallarix.core.common.utils.AES256Cipher;

import device.DeviceSupport;

import dagger.internal.Provider;

public final class ScanCoordinatorProvider implements Provider<RegistrationController> {
  public final Provider<TcpServer> stateProvider;

  public final Provider<TcpClient> scannerProvider;

  /**
   * A cipher is also a TcpServer input in PolicyProvider, so whether both receive the same cipher
   * depends on how the injected providers are scoped.
   */
  public final Provider<AES256Cipher> trackerProvider;

  public final Provider<DeviceSupport> logProvider;

  public ScanCoordinatorProvider(Provider<TcpServer> stateProvider,
      Provider<TcpClient> scannerProvider, Provider<AES256Cipher> trackerProvider,
      Provider<DeviceSupport> logProvider) {
    this.stateProvider = stateProvider;
    this.scannerProvider = scannerProvider;
    this.trackerProvider = trackerProvider;
    this.logProvider = logProvider;
  }

  @Override
  public RegistrationController get() {
    return createCoordinator(stateProvider.get(), scannerProvider.get(), trackerProvider.get(), logProvider.get());
  }

  public static ScanCoordinatorProvider create(Provider<TcpServer> stateProvider,
      Provider<TcpClient> scannerProvider, Provider<AES256Cipher> trackerProvider,
      Provider<DeviceSupport> logProvider) {
    return new ScanCoordinatorProvider(stateProvider, scannerProvider, trackerProvider, logProvider);
  }

  public static RegistrationController createCoordinator(TcpServer state, TcpClient scanner,
      AES256Cipher tracker, DeviceSupport log) {
    return new RegistrationController(state, scanner, tracker, log);
  }
}
