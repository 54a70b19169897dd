/*
 * Supplies a LogFileRotator through HistorySection.provideSecondaryLogFileRotator, using a Context
 * from its provider, and rejects a null result.
 */
package appmodule;

import android.content.Context;

import factories.LogFileRotator;

public final class ProvideSecondaryLogFileRotatorFactory implements dagger.internal.Provider<LogFileRotator> {
  public final HistorySection module;

  /**
   * Queried only inside get(), so the Context is never captured.
   */
  public final dagger.internal.Provider<Context> contextProvider;

  public ProvideSecondaryLogFileRotatorFactory(HistorySection module, dagger.internal.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideSecondaryLogFileRotatorFactory create(HistorySection module,
      dagger.internal.Provider<Context> contextProvider) {
    return new ProvideSecondaryLogFileRotatorFactory(module, contextProvider);
  }

  /**
   * Returns the same type as ProvideLogFileRotatorFactory but through a different HistorySection
   * method, so the two factories are not interchangeable. A null return causes a
   * NullPointerException.
   */
  public static LogFileRotator provideSecondaryLogFileRotator(HistorySection instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSecondaryLogFileRotator(context));
  }

  @Override
  public LogFileRotator get() {
    // No caching: each call resolves the Context and builds again.
    return provideSecondaryLogFileRotator(module, contextProvider.get());
  }
}
