package com.velrolio.sdk.sdp_socket.impl;

import app.network6.SdpTools;
import urls.UrlBuilder;

/**
 * Builds a new SdpSocketImpl from its providers on every get().
 */
public final class SdpSocketImplFactory implements dagger.internal.Provider<SdpSocketImpl> {
  private final dagger.internal.Provider<UrlBuilder> urlBuilderProvider;
  private final dagger.internal.Provider<SdpTools> sdpToolsProvider;

  private SdpSocketImplFactory(dagger.internal.Provider<UrlBuilder> urlBuilderProvider, dagger.internal.Provider<SdpTools> sdpToolsProvider) {
    this.urlBuilderProvider = urlBuilderProvider;
    this.sdpToolsProvider = sdpToolsProvider;
  }

  public static SdpSocketImplFactory create(dagger.internal.Provider<UrlBuilder> urlBuilderProvider, dagger.internal.Provider<SdpTools> sdpToolsProvider) {
    return new SdpSocketImplFactory(urlBuilderProvider, sdpToolsProvider);
  }

  @Override
  public SdpSocketImpl get() {
    return new SdpSocketImpl(urlBuilderProvider.get(), sdpToolsProvider.get());
  }
}
