/*
 * Dagger factory that builds a FetchPublicIpUseCase from an AuthSessionStore and a CredentialApi.
 * get() resolves one instance from each stored provider and hands both to the static assemble,
 * which calls the use-case constructor. create is a static shortcut for the constructor.
 */
package app.injection.assist;

import app.session.AuthSessionStore;
import app.vpn.service.CredentialApi;
import dagger.internal.Provider;

public final class PairProvider implements Provider {
  public final Provider<AuthSessionStore> sourceProvider;

  public final Provider<CredentialApi> secondProvider;

  public PairProvider(Provider<AuthSessionStore> sourceProvider,
      Provider<CredentialApi> secondProvider) {
    this.sourceProvider = sourceProvider;
    this.secondProvider = secondProvider;
  }

  public static PairProvider create(Provider<AuthSessionStore> sourceProvider,
      Provider<CredentialApi> secondProvider) {
    return new PairProvider(sourceProvider, secondProvider);
  }

  public static FetchPublicIpUseCase assemble(AuthSessionStore sourceProvider, CredentialApi secondProvider) {
    return new FetchPublicIpUseCase(sourceProvider, secondProvider);
  }

  @Override
  public FetchPublicIpUseCase get() {
    // A new use case is built on every call; nothing here caches it.
    return assemble(sourceProvider.get(), secondProvider.get());
  }
}
