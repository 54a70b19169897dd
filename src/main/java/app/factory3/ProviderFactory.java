/*
 * Supplies WireguardConfigurator objects for dependency injection: get() pulls a ProfileRepository
 * from the stored Provider and hands it to the static wrap, which constructs the configurator.
 */
package app.factory3;

import app.vpn.service.ProfileRepository;

import dagger.internal.Provider;

public final class ProviderFactory implements Provider<WireguardConfigurator> {
  public final Provider<ProfileRepository> provider;
  
  public ProviderFactory(Provider<ProfileRepository> provider) {
    this.provider = provider;
  }
  
  public static ProviderFactory create(Provider<ProfileRepository> provider) {
    return new ProviderFactory(provider);
  }
  
  public static WireguardConfigurator wrap(ProfileRepository profileRepository) {
    return new WireguardConfigurator(profileRepository);
  }
  
  @Override
  public WireguardConfigurator get() {
    // Builds a fresh configurator on each call.
    return wrap(this.provider.get());
  }
}
