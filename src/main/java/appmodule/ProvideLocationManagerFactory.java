package appmodule;

import android.content.Context;
import android.location.LocationManager;

/**
 * Holds no LocationManager itself. Every get() fetches the Context again and asks the module
 * again.
 */
public final class ProvideLocationManagerFactory implements yz.g_2<LocationManager> {
  public final HistorySection module;

  public final yz.g_2<Context> contextProvider;

  public ProvideLocationManagerFactory(HistorySection module, yz.g_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideLocationManagerFactory create(HistorySection module,
      yz.g_2<Context> contextProvider) {
    return new ProvideLocationManagerFactory(module, contextProvider);
  }

  /**
   * Usable without a factory instance when a Context is already at hand.
   */
  public static LocationManager provideLocationManager(HistorySection instance, Context context) {
    return yz.f_2.e(instance.provideLocationManager(context));
  }

  @Override
  public LocationManager get() {
    return provideLocationManager(module, contextProvider.get());
  }
}
