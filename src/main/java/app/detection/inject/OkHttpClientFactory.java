package app.detection.inject;

/**
 * Each get() builds a new client through provideOkHttpClient, so nothing is shared between calls
 * at this level.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class OkHttpClientFactory implements dagger.internal.Provider<n50.c0_2> {
  public final SecurityModule module;

  public OkHttpClientFactory(SecurityModule module) {
    this.module = module;
  }

  @Override
  public n50.c0_2 get() {
    return provideOkHttpClient(module);
  }

  public static OkHttpClientFactory create(SecurityModule module) {
    return new OkHttpClientFactory(module);
  }

  public static n50.c0_2 provideOkHttpClient(SecurityModule module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideOkHttpClient());
  }
}
