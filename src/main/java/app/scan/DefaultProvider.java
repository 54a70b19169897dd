/*
 * Supplies TcpClient instances that need no dependencies. The provider itself is a lazily loaded
 * singleton in InstanceHolder, but each get still constructs a new TcpClient.
 */
package app.scan;

import dagger.internal.Provider;

public final class DefaultProvider implements Provider<TcpClient> {
  @Override
  public TcpClient get() {
    return createScanner();
  }

  public static DefaultProvider instance() {
    return InstanceHolder.INSTANCE;
  }

  public static TcpClient createScanner() {
    return new TcpClient();
  }

  public static final class InstanceHolder {
    public static final DefaultProvider INSTANCE = new DefaultProvider();
  }
}
