/*
 * Supplies an AppUpdateManager on request by taking a Context from its provider and handing it to
 * HistorySection.provideAppUpdateManager, rejecting a null result.
 */
package appmodule;

import android.content.Context;

public final class ProvideAppUpdateManagerFactory implements dagger.internal.Provider<com.google.android.play.core.appupdate.AppUpdateManager> {
  public final HistorySection module;

  /**
   * Queried on every get(), so no Context is captured at construction.
   */
  public final dagger.internal.Provider<Context> contextProvider;

  public ProvideAppUpdateManagerFactory(HistorySection module, dagger.internal.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideAppUpdateManagerFactory create(HistorySection module,
      dagger.internal.Provider<Context> contextProvider) {
    return new ProvideAppUpdateManagerFactory(module, contextProvider);
  }

  /**
   * Static entry point that needs no factory instance; it throws NullPointerException when the
   * HistorySection method returns null.
   */
  public static com.google.android.play.core.appupdate.AppUpdateManager provideAppUpdateManager(HistorySection instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAppUpdateManager(context));
  }

  @Override
  public com.google.android.play.core.appupdate.AppUpdateManager get() {
    // There is no caching: each call resolves the Context again and builds a new value through
    // HistorySection.
    return provideAppUpdateManager(module, contextProvider.get());
  }
}
