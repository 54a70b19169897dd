package com.velrolio.sdk.publishers.impl;

/**
 * Builds a new ConnectionStateManager on every get(); the graph keeps one.
 */
public final class ConnectionStateManagerFactory implements dagger.internal.Provider<ConnectionStateManager> {
  private ConnectionStateManagerFactory() {
  }

  public static ConnectionStateManagerFactory create() {
    return new ConnectionStateManagerFactory();
  }

  @Override
  public ConnectionStateManager get() {
    return new ConnectionStateManager();
  }
}
