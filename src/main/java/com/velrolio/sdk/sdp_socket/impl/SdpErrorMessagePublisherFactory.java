package com.velrolio.sdk.sdp_socket.impl;

/**
 * Builds a new SdpErrorMessagePublisher on every get(); the graph keeps one.
 */
public final class SdpErrorMessagePublisherFactory implements dagger.internal.Provider<SdpErrorMessagePublisher> {
  private SdpErrorMessagePublisherFactory() {
  }

  public static SdpErrorMessagePublisherFactory create() {
    return new SdpErrorMessagePublisherFactory();
  }

  @Override
  public SdpErrorMessagePublisher get() {
    return new SdpErrorMessagePublisher();
  }
}
