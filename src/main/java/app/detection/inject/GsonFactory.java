/*
 * Provides a Gson from SecurityModule.provideGson, which builds a new default-configured instance
 * on every call, so each get() returns a distinct Gson; only the constructor exists, with no
 * create().
 */
package app.detection.inject;

import com.google.gson.Gson;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class GsonFactory implements dagger.internal.Provider<Gson> {
  private final SecurityModule module;

  public GsonFactory(SecurityModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static Gson provideGson(SecurityModule module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideGson());
  }
}
