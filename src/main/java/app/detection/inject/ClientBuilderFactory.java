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
public final class ClientBuilderFactory implements yz.g_2<n50.c0_2.a_2> {
  public final SecurityModule module;

  public final yz.g_2<n50.c0_2> okHttpProvider;

  public ClientBuilderFactory(SecurityModule module, yz.g_2<n50.c0_2> okHttpProvider) {
    this.module = module;
    this.okHttpProvider = okHttpProvider;
  }

  @Override
  public n50.c0_2.a_2 get() {
    return newClientBuilder(module, okHttpProvider.get());
  }

  public static ClientBuilderFactory create(SecurityModule module,
      yz.g_2<n50.c0_2> okHttpProvider) {
    return new ClientBuilderFactory(module, okHttpProvider);
  }

  public static n50.c0_2.a_2 newClientBuilder(SecurityModule module, n50.c0_2 client) {
    return yz.f_2.e(module.newClientBuilder(client));
  }
}
