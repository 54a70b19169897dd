/*
 * Shares one stateless factory through a nested holder whose field is initialized when first read,
 * while get() still builds a new CorrelationIdInterceptor on each call.
 */
package app.network.interceptors;

import dagger.internal.Provider;

public final class InstanceProvider implements Provider<CorrelationIdInterceptor> {
  public static InstanceProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static CorrelationIdInterceptor createSettings() {
    return new CorrelationIdInterceptor();
  }

  @Override
  public CorrelationIdInterceptor get() {
    return createSettings();
  }

  public static final class Holder {
    public static final InstanceProvider INSTANCE = new InstanceProvider();
  }
}
