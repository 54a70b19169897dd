package com.velrolio.sdk.producers.impl;

import app.api.AccountApi;
import app.user.UserRepository;
import urls.UrlBuilder;

/**
 * Builds a new SdpRepositoryImpl from its providers on every get().
 */
public final class SdpRepositoryImplFactory implements dagger.internal.Provider<SdpRepositoryImpl> {
  private final dagger.internal.Provider<AccountApi> accountApiProvider;
  private final dagger.internal.Provider<UserRepository> userRepositoryProvider;
  private final dagger.internal.Provider<UrlBuilder> urlBuilderProvider;

  private SdpRepositoryImplFactory(dagger.internal.Provider<AccountApi> accountApiProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider, dagger.internal.Provider<UrlBuilder> urlBuilderProvider) {
    this.accountApiProvider = accountApiProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.urlBuilderProvider = urlBuilderProvider;
  }

  public static SdpRepositoryImplFactory create(dagger.internal.Provider<AccountApi> accountApiProvider, dagger.internal.Provider<UserRepository> userRepositoryProvider, dagger.internal.Provider<UrlBuilder> urlBuilderProvider) {
    return new SdpRepositoryImplFactory(accountApiProvider, userRepositoryProvider, urlBuilderProvider);
  }

  @Override
  public SdpRepositoryImpl get() {
    return new SdpRepositoryImpl(accountApiProvider.get(), userRepositoryProvider.get(), urlBuilderProvider.get());
  }
}
