/*
 * Supplies a LogFileRotator built by HistorySection.provideLogFileRotator from a Context taken
 * from its provider, rejecting a null result.
 */
package appmodule;

import android.content.Context;

import factories.LogFileRotator;

public final class ProvideLogFileRotatorFactory implements dagger.internal.Provider<LogFileRotator> {
  public final HistorySection module;

  /**
   * Queried afresh each time get() runs.
   */
  public final dagger.internal.Provider<Context> contextProvider;

  public ProvideLogFileRotatorFactory(HistorySection module, dagger.internal.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideLogFileRotatorFactory create(HistorySection module,
      dagger.internal.Provider<Context> contextProvider) {
    return new ProvideLogFileRotatorFactory(module, contextProvider);
  }

  /**
   * A null return becomes a NullPointerException. ProvideSecondaryLogFileRotatorFactory returns
   * the same type through a different HistorySection method.
   */
  public static LogFileRotator provideLogFileRotator(HistorySection instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLogFileRotator(context));
  }

  @Override
  public LogFileRotator get() {
    // Each call builds through HistorySection again, with no caching.
    return provideLogFileRotator(module, contextProvider.get());
  }
}
