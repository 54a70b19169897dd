/*
 * Supplies a LocalBroadcastManager by passing a Context from its provider to
 * HistorySection.provideBroadcastManager and failing fast if that returns null.
 */
package appmodule;

import android.content.Context;

public final class ProvideBroadcastManagerFactory implements dagger.internal.Provider<androidx.localbroadcastmanager.content.LocalBroadcastManager> {
  public final HistorySection module;

  /**
   * Read only inside get(), so a later Context from the provider is used each time.
   */
  public final dagger.internal.Provider<Context> contextProvider;

  public ProvideBroadcastManagerFactory(HistorySection module, dagger.internal.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideBroadcastManagerFactory create(HistorySection module,
      dagger.internal.Provider<Context> contextProvider) {
    return new ProvideBroadcastManagerFactory(module, contextProvider);
  }

  /**
   * Static and stateless. A null return from the HistorySection method becomes a
   * NullPointerException here.
   */
  public static androidx.localbroadcastmanager.content.LocalBroadcastManager provideBroadcastManager(HistorySection instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideBroadcastManager(context));
  }

  @Override
  public androidx.localbroadcastmanager.content.LocalBroadcastManager get() {
    // Each call resolves the Context and calls into HistorySection again; nothing is remembered
    // between calls.
    return provideBroadcastManager(module, contextProvider.get());
  }
}
