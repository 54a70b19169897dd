/*
 * Builds StorageScanningManager objects for Dagger from seven dependencies: the storage scanner
 * and scan manager, the settings, the local-file threat-factor manager, the scanning scheduler,
 * the directory locator and device support. get() takes one value from each stored provider and
 * passes them to newInstance in constructor order. The class holds only providers, so every call
 * yields a new manager.
 */
package app.scanning;

import app.localscan.StorageScanner;
import app.prefs2.AppSettings;
import com.obvoza.policy.LocalFileThreatFactorManager;
import com.obvoza.storage_scanning.StorageScanningManager;
import com.obvoza.storage_scanning.StorageScanningScheduler;
import device.DeviceSupport;
import dagger.internal.Provider;
import storage.scan.StorageScanManager;

public final class StorageScanningFactory implements Provider {

  public final Provider<StorageScanner> storageScannerProvider;

  public final Provider<StorageScanManager> storageScanManagerProvider;

  public final Provider<AppSettings> appSettingsProvider;

  public final Provider<LocalFileThreatFactorManager> localFileThreatFactorManagerProvider;

  /**
   * Provides the same type that StorageScannerFactory builds. Whether the manager and other users
   * share one scheduler depends on the provider passed in.
   */
  public final Provider<StorageScanningScheduler> storageScanningSchedulerProvider;

  /**
   * Provides the locator type that ContextComponentFactory creates, so the manager receives a
   * StorageDirectoryLocator instead of a raw Context.
   */
  public final Provider<StorageDirectoryLocator> storageDirectoryLocatorProvider;

  public final Provider<DeviceSupport> deviceSupportProvider;

  public StorageScanningFactory(final Provider<StorageScanner> provider, final Provider<StorageScanManager> provider2,
      final Provider<AppSettings> provider3, final Provider<LocalFileThreatFactorManager> provider4, final Provider<StorageScanningScheduler> provider5,
      final Provider<StorageDirectoryLocator> provider6, final Provider<DeviceSupport> provider7) {
    storageScannerProvider = provider;
    storageScanManagerProvider = provider2;
    appSettingsProvider = provider3;
    localFileThreatFactorManagerProvider = provider4;
    storageScanningSchedulerProvider = provider5;
    storageDirectoryLocatorProvider = provider6;
    deviceSupportProvider = provider7;
  }

  @Override
  public StorageScanningManager get() {
    // The seven providers are called in field order. If any provider throws, no manager is created
    // and the later providers are not queried.
    return newInstance(storageScannerProvider.get(), storageScanManagerProvider.get(), appSettingsProvider.get(), localFileThreatFactorManagerProvider.get(),
        storageScanningSchedulerProvider.get(), storageDirectoryLocatorProvider.get(), deviceSupportProvider.get());
  }

  public static StorageScanningFactory create(final Provider<StorageScanner> provider, final Provider<StorageScanManager> provider2,
      final Provider<AppSettings> provider3, final Provider<LocalFileThreatFactorManager> provider4, final Provider<StorageScanningScheduler> provider5,
      final Provider<StorageDirectoryLocator> provider6, final Provider<DeviceSupport> provider7) {
    return new StorageScanningFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
  }

  /**
   * The parameter names do not follow their types. analyzer is the AppSettings, policy is the
   * threat-factor manager, context is the StorageDirectoryLocator and handler is the
   * DeviceSupport. Only the order must match the constructor.
   */
  public static StorageScanningManager newInstance(final StorageScanner scanner, final StorageScanManager manager, final AppSettings analyzer,
      final LocalFileThreatFactorManager policy, final StorageScanningScheduler scheduler, final StorageDirectoryLocator context, final DeviceSupport handler) {
    return new StorageScanningManager(scanner, manager, analyzer, policy, scheduler, context, handler);
  }

}
