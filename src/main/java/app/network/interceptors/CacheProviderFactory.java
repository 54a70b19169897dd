/*
 * Produces a RegistrationLogInterceptor from an Android Context: get() pulls the Context from the
 * stored provider at call time, and createCache builds a new interceptor around it, so each call
 * yields a distinct interceptor.
 */
package app.network.interceptors;

import android.content.Context;

import dagger.internal.Provider;

public final class CacheProviderFactory implements Provider<RegistrationLogInterceptor> {
  public final Provider<Context> contextProvider;

  public CacheProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static CacheProviderFactory create(Provider<Context> contextProvider) {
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
