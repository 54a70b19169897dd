package app.injection.assist;

import app.session.AuthSessionStore;
import app.vpn.service.CredentialApi;
import yz.g_2;

/**
 * Builds a FetchPublicIpUseCase from an AuthSessionStore source and a CredentialApi source.
 */
public final class PairProvider implements g_2 {
  public final g_2<AuthSessionStore> sourceProvider;

  public final g_2<CredentialApi> secondProvider;

  public PairProvider(g_2<AuthSessionStore> sourceProvider,
      g_2<CredentialApi> secondProvider) {
    this.sourceProvider = sourceProvider;
    this.secondProvider = secondProvider;
  }

  public static PairProvider create(g_2<AuthSessionStore> sourceProvider,
      g_2<CredentialApi> secondProvider) {
    return new PairProvider(sourceProvider, secondProvider);
  }

  public static FetchPublicIpUseCase assemble(AuthSessionStore sourceProvider, CredentialApi secondProvider) {
    return new FetchPublicIpUseCase(sourceProvider, secondProvider);
  }

  /**
   * Every call resolves both sources and builds a new use case.
   */
  @Override
  public FetchPublicIpUseCase get() {
    return assemble(sourceProvider.get(), secondProvider.get());
  }
}
