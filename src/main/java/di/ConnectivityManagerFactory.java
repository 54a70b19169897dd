/*
 * Supplies the Android ConnectivityManager for a Context. get() fetches the Context from its
 * provider and hands it to ProvidersModule.Holder, and a null result raises a
 * NullPointerException. AppComponent memoizes the result.
 */
package di;

import android.content.Context;
import android.net.ConnectivityManager;

public final class ConnectivityManagerFactory implements dagger.internal.Provider {
  public final dagger.internal.Provider<Context> contextProvider;

  public ConnectivityManagerFactory(dagger.internal.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(contextProvider.get());
  }

  public static ConnectivityManagerFactory create(dagger.internal.Provider<Context> contextProvider) {
    return new ConnectivityManagerFactory(contextProvider);
  }

  /**
   * Can be called directly with a Context, without a provider.
   */
  public static ConnectivityManager provideConnectivityManager(Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ProvidersModule.Holder.provideConnectivityManager(context));
  }
}
