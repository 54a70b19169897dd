/*
 * Supplies a KnoxEnterpriseLicenseManager by passing a Context from its provider to
 * HistorySection.provideKnoxEnterpriseLicenseManager, rejecting a null result.
 */
package appmodule;

import android.content.Context;

import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;

public final class ProvideKnoxLicenseManagerFactory implements dagger.internal.Provider<KnoxEnterpriseLicenseManager> {
  public final HistorySection module;

  /**
   * Queried only inside get(), so the factory holds no Context.
   */
  public final dagger.internal.Provider<Context> contextProvider;

  public ProvideKnoxLicenseManagerFactory(HistorySection module,
      dagger.internal.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideKnoxLicenseManagerFactory create(HistorySection module,
      dagger.internal.Provider<Context> contextProvider) {
    return new ProvideKnoxLicenseManagerFactory(module, contextProvider);
  }

  /**
   * The declared RuntimeException is unchecked and documents a possible failure without forcing a
   * catch. A null from HistorySection becomes a NullPointerException.
   */
  public static KnoxEnterpriseLicenseManager provideKnoxLicenseManager(HistorySection instance,
      Context context) throws RuntimeException {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideKnoxEnterpriseLicenseManager(context));
  }

  @Override
  public KnoxEnterpriseLicenseManager get() {
    // Any RuntimeException from creation propagates through get() even though get() does not
    // declare it.
    return provideKnoxLicenseManager(module, contextProvider.get());
  }
}
