/*
 * Provides ScannedAppsUtils objects through javax.inject Provider. It holds one provider for each
 * constructor dependency and resolves both only when get is called.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.db.DatabaseHandler;

import javax.inject.Provider;

public final class ScannedAppsUtils_Factory implements Provider {
  private final Provider<DatabaseHandler> databaseHandlerProvider;

  private final Provider<PersistenceManager2> persistenceProvider;

  public ScannedAppsUtils_Factory(Provider<DatabaseHandler> databaseHandlerProvider, Provider<PersistenceManager2> persistenceProvider) {
    this.databaseHandlerProvider = databaseHandlerProvider;
    this.persistenceProvider = persistenceProvider;
  }

  @Override
  public ScannedAppsUtils get() {
    // Pulls a fresh DatabaseHandler and PersistenceManager2 from the providers on every call. Each
    // call builds a new ScannedAppsUtils, which reads its DAO from that handler.
    return newInstance(databaseHandlerProvider.get(), persistenceProvider.get());
  }

  public static ScannedAppsUtils_Factory create(Provider<DatabaseHandler> databaseHandlerProvider,
      Provider<PersistenceManager2> persistenceProvider) {
    return new ScannedAppsUtils_Factory(databaseHandlerProvider, persistenceProvider);
  }

  /**
   * Builds the object directly from ready instances, skipping the providers.
   */
  public static ScannedAppsUtils newInstance(DatabaseHandler databaseHandler,
      PersistenceManager2 persistence) {
    return new ScannedAppsUtils(databaseHandler, persistence);
  }
}
