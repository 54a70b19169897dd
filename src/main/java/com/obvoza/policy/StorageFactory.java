/*
 * Dependency-injection provider that builds a new LocalFileThreatFactorManager from the settings
 * on every get call; provide does the same from a ready AppSettings.
 */
package com.obvoza.policy;

import app.prefs2.AppSettings;
import dagger.internal.Provider;

public final class StorageFactory implements Provider<LocalFileThreatFactorManager> {
  public final Provider<AppSettings> preferencesProvider;

  public StorageFactory(Provider<AppSettings> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static StorageFactory create(Provider<AppSettings> preferencesProvider) {
    return new StorageFactory(preferencesProvider);
  }

  public static LocalFileThreatFactorManager provide(AppSettings preferences) {
    return new LocalFileThreatFactorManager(preferences);
  }

  @Override
  public LocalFileThreatFactorManager get() {
    // The settings provider is consulted anew on each call, and nothing is cached here.
    return provide(preferencesProvider.get());
  }
}
