package app.detection.inject;

/**
 * Supplies a builder, not a protocol list: it returns the upstream builder after applyProtocols
 * has passed it the single-element list.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ProtocolsFactory implements dagger.internal.Provider<n50.c0_2.a_2> {
  public final SecurityModule module;

  public final dagger.internal.Provider<n50.c0_2.a_2> builderProvider;

  public ProtocolsFactory(SecurityModule module, dagger.internal.Provider<n50.c0_2.a_2> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public n50.c0_2.a_2 get() {
    return applyProtocols(module, builderProvider.get());
  }

  public static ProtocolsFactory create(SecurityModule module,
      dagger.internal.Provider<n50.c0_2.a_2> builderProvider) {
    return new ProtocolsFactory(module, builderProvider);
  }

  public static n50.c0_2.a_2 applyProtocols(SecurityModule module,
      n50.c0_2.a_2 builder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.applyProtocols(builder));
  }
}
