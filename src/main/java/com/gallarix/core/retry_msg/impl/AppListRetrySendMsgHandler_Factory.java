/*
 * Provider that builds an AppListRetrySendMsgHandler from five dependency providers. Each get()
 * call pulls one value from every provider and constructs a new handler. Whether those values are
 * shared depends on the providers passed in. create wraps the constructor, and newInstance builds
 * a handler from dependencies already in hand.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.app_manager.AppListManager;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.server.apis.AppListClientApiMethod;

import javax.inject.Provider;

public final class AppListRetrySendMsgHandler_Factory implements Provider<AppListRetrySendMsgHandler> {
  private final Provider<Utils> utilsProvider;
  private final Provider<AppListManager> appListProvider;
  private final Provider<AppListClientApiMethod> appListApiProvider;
  private final Provider<PersistenceManager2> persistenceManagerProvider;
  private final Provider<GsonUtils> gsonUtilsProvider;

  public AppListRetrySendMsgHandler_Factory(Provider<Utils> utilsProvider,
      Provider<AppListManager> appListProvider,
      Provider<AppListClientApiMethod> appListApiProvider,
      Provider<PersistenceManager2> persistenceManagerProvider,
      Provider<GsonUtils> gsonUtilsProvider) {
    this.utilsProvider = utilsProvider;
    this.appListProvider = appListProvider;
    this.appListApiProvider = appListApiProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.gsonUtilsProvider = gsonUtilsProvider;
  }

  @Override
  public AppListRetrySendMsgHandler get() {
    // Argument order must match the handler constructor: utils, app list manager, API method,
    // persistence manager, Gson utils.
    return newInstance(utilsProvider.get(), appListProvider.get(), appListApiProvider.get(), persistenceManagerProvider.get(), gsonUtilsProvider.get());
  }

  /**
   * Static entry point, equal to calling the constructor with the same five providers.
   */
  public static AppListRetrySendMsgHandler_Factory create(Provider<Utils> utilsProvider,
      Provider<AppListManager> appListProvider,
      Provider<AppListClientApiMethod> appListApiProvider,
      Provider<PersistenceManager2> persistenceManagerProvider,
      Provider<GsonUtils> gsonUtilsProvider) {
    return new AppListRetrySendMsgHandler_Factory(utilsProvider, appListProvider, appListApiProvider, persistenceManagerProvider, gsonUtilsProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold each dependency.
   */
  public static AppListRetrySendMsgHandler newInstance(Utils utils, AppListManager appList,
      AppListClientApiMethod appListClientApiMethod, PersistenceManager2 persistenceManager,
      GsonUtils gsonUtils) {
    return new AppListRetrySendMsgHandler(utils, appList, appListClientApiMethod, persistenceManager, gsonUtils);
  }
}
