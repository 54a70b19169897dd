package di;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Supplies the ConnectivityManager for the given context. The context is fetched from its provider
 * at get() time, not when the factory is created.
 */
public final class ConnectivityManagerFactory implements yz.g_2 {
  public final yz.g_2<Context> contextProvider;

  public ConnectivityManagerFactory(yz.g_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(contextProvider.get());
  }

  public static ConnectivityManagerFactory create(yz.g_2<Context> contextProvider) {
    return new ConnectivityManagerFactory(contextProvider);
  }

  public static ConnectivityManager provideConnectivityManager(Context context) {
    return yz.f_2
        .e(ProvidersModule.Holder.provideConnectivityManager(context));
  }
}
