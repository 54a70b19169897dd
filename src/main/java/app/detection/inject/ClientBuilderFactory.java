package app.detection.inject;

/**
 * Yields a builder derived from the client supplied by okHttpProvider. That provider is resolved
 * on every get().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ClientBuilderFactory implements dagger.internal.Provider<n50.c0_2.a_2> {
  public final SecurityModule module;

  public final dagger.internal.Provider<n50.c0_2> okHttpProvider;

  public ClientBuilderFactory(SecurityModule module, dagger.internal.Provider<n50.c0_2> okHttpProvider) {
    this.module = module;
    this.okHttpProvider = okHttpProvider;
  }

  @Override
  public n50.c0_2.a_2 get() {
    return newClientBuilder(module, okHttpProvider.get());
  }

  public static ClientBuilderFactory create(SecurityModule module,
      dagger.internal.Provider<n50.c0_2> okHttpProvider) {
    return new ClientBuilderFactory(module, okHttpProvider);
  }

  public static n50.c0_2.a_2 newClientBuilder(SecurityModule module, n50.c0_2 client) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.newClientBuilder(client));
  }
}
