package appmodule;

import android.content.Context;

import factories.LogFileRotator;

/**
 * Same output type as ProvideLogFileRotatorFactory, but it calls provideSecondaryLogFileRotator.
 * Binding one in place of the other silently changes which rotator a caller receives.
 */
public final class ProvideSecondaryLogFileRotatorFactory implements yz.g_2<LogFileRotator> {
  public final HistorySection module;

  public final yz.g_2<Context> contextProvider;

  public ProvideSecondaryLogFileRotatorFactory(HistorySection module, yz.g_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideSecondaryLogFileRotatorFactory create(HistorySection module,
      yz.g_2<Context> contextProvider) {
    return new ProvideSecondaryLogFileRotatorFactory(module, contextProvider);
  }

  public static LogFileRotator provideSecondaryLogFileRotator(HistorySection instance, Context context) {
    return yz.f_2.e(instance.provideSecondaryLogFileRotator(context));
  }

  @Override
  public LogFileRotator get() {
    return provideSecondaryLogFileRotator(module, contextProvider.get());
  }
}
