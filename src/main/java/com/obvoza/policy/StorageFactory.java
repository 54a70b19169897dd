package com.obvoza.policy;

import app.prefs2.AppSettings;
import yz.g_2;

/**
 * Builds a new LocalFileThreatFactorManager from the settings on every get() call; no instance is
 * kept.
 */
public final class StorageFactory implements g_2<LocalFileThreatFactorManager> {
  public final g_2<AppSettings> preferencesProvider;

  public StorageFactory(g_2<AppSettings> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static StorageFactory create(g_2<AppSettings> preferencesProvider) {
    return new StorageFactory(preferencesProvider);
  }

  public static LocalFileThreatFactorManager provide(AppSettings preferences) {
    return new LocalFileThreatFactorManager(preferences);
  }

  @Override
  public LocalFileThreatFactorManager get() {
    return provide(preferencesProvider.get());
  }
}
