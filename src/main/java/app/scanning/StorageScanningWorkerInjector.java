/*
 * Static setters fill a StorageScanningWorker's cacheUtils, gsonUtils and storageScanningManager
 * fields directly. All three must be set before the worker reads them, since nothing here checks
 * them or supplies defaults.
 */
package app.scanning;

import app.config.CacheFiles;
import com.obvoza.storage_scanning.StorageScanningManager;
import com.obvoza.storage_scanning.StorageScanningWorker;
import com.gallarix.core.gson.GsonUtils;

public final class StorageScanningWorkerInjector  {

  public static void setConfig(final StorageScanningWorker worker, final CacheFiles config) {
    worker.cacheUtils = config;
  }

  public static void setGson(final StorageScanningWorker worker, final GsonUtils gson) {
    worker.gsonUtils = gson;
  }

  public static void setScanner(final StorageScanningWorker worker, final StorageScanningManager scanner) {
    worker.storageScanningManager = scanner;
  }

}
