/*
 * Produces ServerDetectedAttributesRetrySendMsgHandler instances from seven injected providers.
 * The constructor and the static create method only store the providers. get() queries each one
 * left to right in field order and passes the values to newInstance, which calls the handler
 * constructor. Nothing is cached, so every get() call builds a fresh handler and makes one get()
 * call on each provider; if a provider throws, the remaining ones are skipped and no handler
 * results.
 */
package com.obvoza.retry_msg.impl;

import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.server.apis.GetServerDetectedAttributesApiMethod;

import app.sbm.data.persistence.SbmPersistenceManager;
import app.sbm.threats.SbmThreatsProcessor;
import app.sbm.policy.SbmPolicyUtils;
import app.base.core.detection.server.attributes.manager.ServerDetectedAttributesManager;

import javax.inject.Provider;

/**
 * Declared against the raw Provider type; the get() override narrows its return type to the
 * handler class.
 */
public final class ServerDetectedAttributesRetrySendMsgHandler_Factory implements Provider {
  private final Provider<Utils> utilsProvider;

  private final Provider<CommonUtils> commonUtilsProvider;

  private final Provider<SbmPersistenceManager> sbmPersistenceManagerProvider;

  private final Provider<SbmPolicyUtils> sbmPolicyUtilsProvider;

  private final Provider<SbmThreatsProcessor> sbmThreatsProcessorProvider;

  private final Provider<GetServerDetectedAttributesApiMethod> getServerDetectedAttributesApiMethodProvider;

  private final Provider<ServerDetectedAttributesManager> serverDetectedAttributesManagerProvider;

  /**
   * Providers are kept as given and not invoked, so building the factory is cheap and creating the
   * dependencies is deferred to get().
   */
  public ServerDetectedAttributesRetrySendMsgHandler_Factory(Provider<Utils> utilsProvider,
      Provider<CommonUtils> commonUtilsProvider,
      Provider<SbmPersistenceManager> sbmPersistenceManagerProvider,
      Provider<SbmPolicyUtils> sbmPolicyUtilsProvider,
      Provider<SbmThreatsProcessor> sbmThreatsProcessorProvider,
      Provider<GetServerDetectedAttributesApiMethod> getServerDetectedAttributesApiMethodProvider,
      Provider<ServerDetectedAttributesManager> serverDetectedAttributesManagerProvider) {
    this.utilsProvider = utilsProvider;
    this.commonUtilsProvider = commonUtilsProvider;
    this.sbmPersistenceManagerProvider = sbmPersistenceManagerProvider;
    this.sbmPolicyUtilsProvider = sbmPolicyUtilsProvider;
    this.sbmThreatsProcessorProvider = sbmThreatsProcessorProvider;
    this.getServerDetectedAttributesApiMethodProvider = getServerDetectedAttributesApiMethodProvider;
    this.serverDetectedAttributesManagerProvider = serverDetectedAttributesManagerProvider;
  }

  @Override
  public ServerDetectedAttributesRetrySendMsgHandler get() {
    // Argument order here must match newInstance, which forwards the values positionally to the
    // handler constructor: Utils first, ServerDetectedAttributesManager last.
    return newInstance(utilsProvider.get(), commonUtilsProvider.get(), sbmPersistenceManagerProvider.get(), sbmPolicyUtilsProvider.get(), sbmThreatsProcessorProvider.get(), getServerDetectedAttributesApiMethodProvider.get(), serverDetectedAttributesManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor, returning a factory over the same seven providers in
   * the same order.
   */
  public static ServerDetectedAttributesRetrySendMsgHandler_Factory create(
      Provider<Utils> utilsProvider, Provider<CommonUtils> commonUtilsProvider,
      Provider<SbmPersistenceManager> sbmPersistenceManagerProvider,
      Provider<SbmPolicyUtils> sbmPolicyUtilsProvider,
      Provider<SbmThreatsProcessor> sbmThreatsProcessorProvider,
      Provider<GetServerDetectedAttributesApiMethod> getServerDetectedAttributesApiMethodProvider,
      Provider<ServerDetectedAttributesManager> serverDetectedAttributesManagerProvider) {
    return new ServerDetectedAttributesRetrySendMsgHandler_Factory(utilsProvider, commonUtilsProvider, sbmPersistenceManagerProvider, sbmPolicyUtilsProvider, sbmThreatsProcessorProvider, getServerDetectedAttributesApiMethodProvider, serverDetectedAttributesManagerProvider);
  }

  /**
   * Builds a handler straight from ready values without touching any provider; get() routes
   * through here, so there is a single construction path.
   */
  public static ServerDetectedAttributesRetrySendMsgHandler newInstance(Utils utils, CommonUtils commonUtils, SbmPersistenceManager sbmPersistenceManager, SbmPolicyUtils sbmPolicyUtils, SbmThreatsProcessor sbmThreatsProcessor, GetServerDetectedAttributesApiMethod getServerDetectedAttributesApiMethod, ServerDetectedAttributesManager serverDetectedAttributesManager) {
    return new ServerDetectedAttributesRetrySendMsgHandler(utils, commonUtils, sbmPersistenceManager, sbmPolicyUtils, sbmThreatsProcessor, getServerDetectedAttributesApiMethod, serverDetectedAttributesManager);
  }
}
