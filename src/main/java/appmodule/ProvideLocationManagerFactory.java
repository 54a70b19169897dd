/*
 * Supplies the LocationManager by passing a Context from its provider to
 * HistorySection.provideLocationManager and failing fast on a null result.
 */
package appmodule;

import android.content.Context;
import android.location.LocationManager;

public final class ProvideLocationManagerFactory implements dagger.internal.Provider<LocationManager> {
  public final HistorySection module;

  /**
   * Resolved on every get(), never at construction.
   */
  public final dagger.internal.Provider<Context> contextProvider;

  public ProvideLocationManagerFactory(HistorySection module, dagger.internal.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideLocationManagerFactory create(HistorySection module,
      dagger.internal.Provider<Context> contextProvider) {
    return new ProvideLocationManagerFactory(module, contextProvider);
  }

  /**
   * Static and stateless. A null from the HistorySection method becomes a NullPointerException
   * here.
   */
  public static LocationManager provideLocationManager(HistorySection instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLocationManager(context));
  }

  @Override
  public LocationManager get() {
    // Each call resolves the Context and delegates again; nothing is cached here.
    return provideLocationManager(module, contextProvider.get());
  }
}
