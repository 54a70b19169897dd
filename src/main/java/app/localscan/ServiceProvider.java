/*
 * Builds a StorageScanner from a StorageDirectoryLocator plus an ApkScanner and a
 * LocalDocumentsScanner, the types AgentProvider and ConfigProvider produce. Each get resolves all
 * three again, so every StorageScanner comes with freshly obtained scanners unless those providers
 * cache what they return.
 */
package app.localscan;

import app.scanning.StorageDirectoryLocator;

import dagger.internal.Provider;

public final class ServiceProvider implements Provider<StorageScanner> {
  public final Provider<StorageDirectoryLocator> modelProvider;

  public final Provider<ApkScanner> agentProvider;

  public final Provider<LocalDocumentsScanner> configProvider;

  public ServiceProvider(Provider<StorageDirectoryLocator> modelProvider,
      Provider<ApkScanner> agentProvider, Provider<LocalDocumentsScanner> configProvider) {
    this.modelProvider = modelProvider;
    this.agentProvider = agentProvider;
    this.configProvider = configProvider;
  }

  @Override
  public StorageScanner get() {
    return createService(modelProvider.get(), agentProvider.get(), configProvider.get());
  }

  public static ServiceProvider create(Provider<StorageDirectoryLocator> modelProvider,
      Provider<ApkScanner> agentProvider, Provider<LocalDocumentsScanner> configProvider) {
    return new ServiceProvider(modelProvider, agentProvider, configProvider);
  }

  public static StorageScanner createService(StorageDirectoryLocator model, ApkScanner agent,
      LocalDocumentsScanner config) {
    return new StorageScanner(model, agent, config);
  }
}
