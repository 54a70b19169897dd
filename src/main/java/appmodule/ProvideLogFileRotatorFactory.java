package appmodule;

import android.content.Context;

import factories.LogFileRotator;

/**
 * Yields the same LogFileRotator type as ProvideSecondaryLogFileRotatorFactory. Only the module
 * method differs, so swapping the two factories swaps the rotator.
 */
public final class ProvideLogFileRotatorFactory implements yz.g_2<LogFileRotator> {
  public final HistorySection module;

  public final yz.g_2<Context> contextProvider;

  public ProvideLogFileRotatorFactory(HistorySection module, yz.g_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideLogFileRotatorFactory create(HistorySection module,
      yz.g_2<Context> contextProvider) {
    return new ProvideLogFileRotatorFactory(module, contextProvider);
  }

  public static LogFileRotator provideLogFileRotator(HistorySection instance, Context context) {
    return yz.f_2.e(instance.provideLogFileRotator(context));
  }

  @Override
  public LogFileRotator get() {
    return provideLogFileRotator(module, contextProvider.get());
  }
}
