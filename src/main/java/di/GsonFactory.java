/*
 * Supplies Gson from ProvidersModule.Holder. create() returns one shared, stateless factory from a
 * nested holder class, and the Gson itself is memoized only by AppComponent's wrapper.
 */
package di;

import com.google.gson.Gson;

public final class GsonFactory implements dagger.internal.Provider {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static GsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ProvidersModule.Holder.provideGson());
  }

  public static final class InstanceHolder {
    public static final GsonFactory INSTANCE = new GsonFactory();
  }
}
