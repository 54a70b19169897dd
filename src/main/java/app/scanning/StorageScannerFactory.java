/*
 * Creates StorageScanningScheduler objects for Dagger. get() takes a WorkScheduler, a CacheFiles
 * and a GsonUtils from the stored providers, in field order, and passes them to newInstance, which
 * calls the scheduler's constructor. Each get() yields a new scheduler. create() only wraps the
 * three providers.
 */
package app.scanning;

import app.config.CacheFiles;
import com.obvoza.storage_scanning.StorageScanningScheduler;
import com.gallarix.core.gson.GsonUtils;
import dagger.internal.Provider;
import work.WorkScheduler;

public final class StorageScannerFactory implements Provider {

  public final Provider<WorkScheduler> workSchedulerProvider;

  public final Provider<CacheFiles> cacheFilesProvider;

  public final Provider<GsonUtils> gsonUtilsProvider;

  public StorageScannerFactory(final Provider<WorkScheduler> provider, final Provider<CacheFiles> provider2, final Provider<GsonUtils> provider3) {
    workSchedulerProvider = provider;
    cacheFilesProvider = provider2;
    gsonUtilsProvider = provider3;
  }

  @Override
  public StorageScanningScheduler get() {
    return newInstance(workSchedulerProvider.get(), cacheFilesProvider.get(), gsonUtilsProvider.get());
  }

  public static StorageScannerFactory create(final Provider<WorkScheduler> provider, final Provider<CacheFiles> provider2, final Provider<GsonUtils> provider3) {
    return new StorageScannerFactory(provider, provider2, provider3);
  }

  /**
   * The parameter names differ from their types: utils is the CacheFiles and gson is the
   * GsonUtils. Their order must match the constructor.
   */
  public static StorageScanningScheduler newInstance(final WorkScheduler scheduler, final CacheFiles utils, final GsonUtils gson) {
    return new StorageScanningScheduler(scheduler, utils, gson);
  }

}
