/*
 * Supplies the PowerManager by passing a Context from its provider to
 * HistorySection.providePowerManager, rejecting a null result.
 */
package appmodule;

import android.content.Context;
import android.os.PowerManager;

public final class ProvidePowerManagerFactory implements dagger.internal.Provider<PowerManager> {
  public final HistorySection module;

  /**
   * Resolved on each get(), not at construction.
   */
  public final dagger.internal.Provider<Context> contextProvider;

  public ProvidePowerManagerFactory(HistorySection module, dagger.internal.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvidePowerManagerFactory create(HistorySection module,
      dagger.internal.Provider<Context> contextProvider) {
    return new ProvidePowerManagerFactory(module, contextProvider);
  }

  /**
   * Static and stateless. A null from the HistorySection method becomes a NullPointerException.
   */
  public static PowerManager providePowerManager(HistorySection instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePowerManager(context));
  }

  @Override
  public PowerManager get() {
    // Every call resolves the Context and delegates again; nothing is remembered between calls.
    return providePowerManager(module, contextProvider.get());
  }
}
