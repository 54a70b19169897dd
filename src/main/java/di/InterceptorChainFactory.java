/*
 * Produces the OkHttpClient used by the Retrofit adapter. Its only dependencies are the token
 * authenticator and the proxy interceptor, passed to ProvidersModule.Holder.provideClient.
 */
package di;

import com.velrolio.sdk.producers.impl.interceptors.TokenAuthenticator;
import com.velrolio.sdk.producers.impl.interceptors.VpnProxyInterceptor;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttpClient client from the token authenticator and the proxy interceptor. Both providers
 * are queried on every get(), so both must be non-null when passed to create().
 */
public final class InterceptorChainFactory implements dagger.internal.Provider {
  public final dagger.internal.Provider<TokenAuthenticator> interceptorProvider;

  public final dagger.internal.Provider<VpnProxyInterceptor> headerInterceptorProvider;

  public InterceptorChainFactory(dagger.internal.Provider<TokenAuthenticator> interceptorProvider,
      dagger.internal.Provider<VpnProxyInterceptor> headerInterceptorProvider) {
    this.interceptorProvider = interceptorProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
  }

  /**
   * Fetches the authenticator before the header interceptor. Both are memoized in AppComponent, so
   * repeated calls pass the same two objects but still call provideClient each time.
   */
  @Override
  public OkHttpClient get() {
    return provideClient(interceptorProvider.get(), headerInterceptorProvider.get());
  }

  public static InterceptorChainFactory create(dagger.internal.Provider<TokenAuthenticator> interceptorProvider,
      dagger.internal.Provider<VpnProxyInterceptor> headerInterceptorProvider) {
    return new InterceptorChainFactory(interceptorProvider, headerInterceptorProvider);
  }

  /**
   * A null client from the module raises a NullPointerException instead of reaching Retrofit.
   */
  public static OkHttpClient provideClient(TokenAuthenticator interceptor,
      VpnProxyInterceptor headerInterceptor) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        ProvidersModule.Holder.provideClient(interceptor, headerInterceptor));
  }
}
