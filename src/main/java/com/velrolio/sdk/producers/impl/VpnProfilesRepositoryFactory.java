package com.velrolio.sdk.producers.impl;

import com.bravetro.android.ui.networks.data.repository.NetworksRepository;
import storage.ObjectStreamFactory;
import urls.UrlBuilder;

/**
 * Builds a new VpnProfilesRepository from its providers on every get().
 */
public final class VpnProfilesRepositoryFactory implements dagger.internal.Provider<VpnProfilesRepository> {
  private final dagger.internal.Provider<ObjectStreamFactory> objectStreamFactoryProvider;
  private final dagger.internal.Provider<NetworksRepository> networksRepositoryProvider;
  private final dagger.internal.Provider<UrlBuilder> urlBuilderProvider;

  private VpnProfilesRepositoryFactory(dagger.internal.Provider<ObjectStreamFactory> objectStreamFactoryProvider, dagger.internal.Provider<NetworksRepository> networksRepositoryProvider, dagger.internal.Provider<UrlBuilder> urlBuilderProvider) {
    this.objectStreamFactoryProvider = objectStreamFactoryProvider;
    this.networksRepositoryProvider = networksRepositoryProvider;
    this.urlBuilderProvider = urlBuilderProvider;
  }

  public static VpnProfilesRepositoryFactory create(dagger.internal.Provider<ObjectStreamFactory> objectStreamFactoryProvider, dagger.internal.Provider<NetworksRepository> networksRepositoryProvider, dagger.internal.Provider<UrlBuilder> urlBuilderProvider) {
    return new VpnProfilesRepositoryFactory(objectStreamFactoryProvider, networksRepositoryProvider, urlBuilderProvider);
  }

  @Override
  public VpnProfilesRepository get() {
    return new VpnProfilesRepository(objectStreamFactoryProvider.get(), networksRepositoryProvider.get(), urlBuilderProvider.get());
  }
}
