package app.network.interceptors;

import yz.g_2;

public final class InstanceProvider implements g_2<CorrelationIdInterceptor> {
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
