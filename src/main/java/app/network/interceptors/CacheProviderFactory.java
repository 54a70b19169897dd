package app.network.interceptors;

import android.content.Context;

import yz.g_2;

public final class CacheProviderFactory implements g_2<RegistrationLogInterceptor> {
  public final g_2<Context> contextProvider;

  public CacheProviderFactory(g_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static CacheProviderFactory create(g_2<Context> contextProvider) {
    return new CacheProviderFactory(contextProvider);
  }

  public static RegistrationLogInterceptor createCache(Context context) {
    return new RegistrationLogInterceptor(context);
  }

  @Override
  public RegistrationLogInterceptor get() {
    return createCache(contextProvider.get());
  }
}
