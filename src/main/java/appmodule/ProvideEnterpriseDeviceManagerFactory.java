/*
 * Supplies an EnterpriseDeviceManager by passing a Context from its provider to
 * HistorySection.provideEnterpriseDeviceManager, rejecting a null result.
 */
package appmodule;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;

public final class ProvideEnterpriseDeviceManagerFactory implements dagger.internal.Provider<EnterpriseDeviceManager> {
  public final HistorySection module;

  /**
   * Resolved on every get(), so the Context is never stored by this factory.
   */
  public final dagger.internal.Provider<Context> contextProvider;

  public ProvideEnterpriseDeviceManagerFactory(HistorySection module,
      dagger.internal.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideEnterpriseDeviceManagerFactory create(HistorySection module,
      dagger.internal.Provider<Context> contextProvider) {
    return new ProvideEnterpriseDeviceManagerFactory(module, contextProvider);
  }

  /**
   * The throws RuntimeException clause is unchecked, so callers are not forced to catch it. A null
   * from HistorySection becomes a NullPointerException here.
   */
  public static EnterpriseDeviceManager provideEnterpriseDeviceManager(HistorySection instance,
      Context context) throws RuntimeException {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideEnterpriseDeviceManager(context));
  }

  @Override
  public EnterpriseDeviceManager get() {
    // get() does not declare the exception, yet any RuntimeException from creation still
    // propagates through it unchanged.
    return provideEnterpriseDeviceManager(module, contextProvider.get());
  }
}
