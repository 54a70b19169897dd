package di;

import android.content.Context;

import storage.ObjectStreamFactory;

/**
 * Supplies the storage of the VPN profiles through DataModule.profileStorage.
 */
public final class ProfileStorageFactory implements dagger.internal.Provider<ObjectStreamFactory> {
  private final DataModule dataModule;

  private final dagger.internal.Provider<Context> contextProvider;

  private ProfileStorageFactory(DataModule dataModule, dagger.internal.Provider<Context> contextProvider) {
    this.dataModule = dataModule;
    this.contextProvider = contextProvider;
  }

  public static ProfileStorageFactory create(DataModule dataModule,
      dagger.internal.Provider<Context> contextProvider) {
    return new ProfileStorageFactory(dataModule, contextProvider);
  }

  @Override
  public ObjectStreamFactory get() {
    return dataModule.profileStorage(contextProvider.get());
  }
}
