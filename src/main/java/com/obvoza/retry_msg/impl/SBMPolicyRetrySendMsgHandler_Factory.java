/*
 * Builds SBMPolicyRetrySendMsgHandler instances for dependency injection by holding one Provider
 * per constructor dependency. The constructor, or the static create method, stores the fifteen
 * providers. get() then asks each provider for a value and hands all of them to newInstance, which
 * calls the handler constructor positionally. Nothing is cached here, so each get() call yields a
 * new handler and triggers one get() on every stored provider; whether those values are shared
 * depends on the providers themselves.
 */
package com.obvoza.retry_msg.impl;

import com.obvoza.policy.checksum.UpdatePolicyMetaDataManager;
import com.obvoza.registration.drm.DeviceDrmUtils;
import com.obvoza.server.apis.GetStorageInfoApiMethod;
import com.obvoza.vpn.VpnUtils;
import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.server.LocalServerService;

import app.sbm.data.persistence.SbmPersistenceManager;
import app.sbm.history.HistoryManager;
import com.obvoza.policy.SBMPolicyManager;
import app.sbm.policy.SbmPolicyUtils;
import app.base.core.apps.AppListProcessorManager;
import app.network.S3DownloadUtils;
import solleza.LogWriter;
import app.base.core.device.DetectionReporter;

import javax.inject.Provider;

/**
 * Implements the raw Provider interface, so callers that see only Provider get an Object from
 * get(); the override narrows the return type to the handler class.
 */
public final class SBMPolicyRetrySendMsgHandler_Factory implements Provider {
  private final Provider<S3DownloadUtils> s3DownloadUtilsProvider;

  private final Provider<SBMPolicyManager> sbmPolicyManagerProvider;

  /**
   * Supplies the DetectionReporter that newInstance passes as the handler's third argument, where
   * the parameter is named detectionReporter.
   */
  private final Provider<DetectionReporter> deviceInfoManagerProvider;

  private final Provider<SbmPolicyUtils> sbmPolicyUtilsProvider;

  private final Provider<VpnUtils> vpnUtilsProvider;

  private final Provider<SbmPersistenceManager> sbmPersistenceManagerProvider;

  private final Provider<AppListProcessorManager> appListProcessorManagerProvider;

  /**
   * Supplies the LogWriter given as the eighth handler argument; newInstance keeps the parameter
   * name rootDetectionManager for it.
   */
  private final Provider<LogWriter> rootDetectionManagerProvider;

  private final Provider<GetStorageInfoApiMethod> getStorageInfoApiMethodProvider;

  private final Provider<HistoryManager> historyManagerProvider;

  private final Provider<LocalServerService> localServerServiceProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<DeviceDrmUtils> deviceDrmUtilsProvider;

  private final Provider<ITrackerUtils> trackerUtilsProvider;

  private final Provider<UpdatePolicyMetaDataManager> updatePolicyMetaDataManagerProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until get() runs; a
   * null provider is accepted here and only fails when get() dereferences it.
   */
  public SBMPolicyRetrySendMsgHandler_Factory(
      Provider<S3DownloadUtils> s3DownloadUtilsProvider,
      Provider<SBMPolicyManager> sbmPolicyManagerProvider,
      Provider<DetectionReporter> deviceInfoManagerProvider,
      Provider<SbmPolicyUtils> sbmPolicyUtilsProvider,
      Provider<VpnUtils> vpnUtilsProvider,
      Provider<SbmPersistenceManager> sbmPersistenceManagerProvider,
      Provider<AppListProcessorManager> appListProcessorManagerProvider,
      Provider<LogWriter> rootDetectionManagerProvider,
      Provider<GetStorageInfoApiMethod> getStorageInfoApiMethodProvider,
      Provider<HistoryManager> historyManagerProvider,
      Provider<LocalServerService> localServerServiceProvider,
      Provider<Utils> utilsProvider,
      Provider<DeviceDrmUtils> deviceDrmUtilsProvider,
      Provider<ITrackerUtils> trackerUtilsProvider,
      Provider<UpdatePolicyMetaDataManager> updatePolicyMetaDataManagerProvider) {
    this.s3DownloadUtilsProvider = s3DownloadUtilsProvider;
    this.sbmPolicyManagerProvider = sbmPolicyManagerProvider;
    this.deviceInfoManagerProvider = deviceInfoManagerProvider;
    this.sbmPolicyUtilsProvider = sbmPolicyUtilsProvider;
    this.vpnUtilsProvider = vpnUtilsProvider;
    this.sbmPersistenceManagerProvider = sbmPersistenceManagerProvider;
    this.appListProcessorManagerProvider = appListProcessorManagerProvider;
    this.rootDetectionManagerProvider = rootDetectionManagerProvider;
    this.getStorageInfoApiMethodProvider = getStorageInfoApiMethodProvider;
    this.historyManagerProvider = historyManagerProvider;
    this.localServerServiceProvider = localServerServiceProvider;
    this.utilsProvider = utilsProvider;
    this.deviceDrmUtilsProvider = deviceDrmUtilsProvider;
    this.trackerUtilsProvider = trackerUtilsProvider;
    this.updatePolicyMetaDataManagerProvider = updatePolicyMetaDataManagerProvider;
  }

  @Override
  public SBMPolicyRetrySendMsgHandler get() {
    // Java evaluates these arguments left to right, so the providers are queried in field order,
    // S3DownloadUtils first and UpdatePolicyMetaDataManager last; if one throws, the later ones
    // are not queried and no handler is built.
    return newInstance(
        s3DownloadUtilsProvider.get(),
        sbmPolicyManagerProvider.get(),
        deviceInfoManagerProvider.get(),
        sbmPolicyUtilsProvider.get(),
        vpnUtilsProvider.get(),
        sbmPersistenceManagerProvider.get(),
        appListProcessorManagerProvider.get(),
        rootDetectionManagerProvider.get(),
        getStorageInfoApiMethodProvider.get(),
        historyManagerProvider.get(),
        localServerServiceProvider.get(),
        utilsProvider.get(),
        deviceDrmUtilsProvider.get(),
        trackerUtilsProvider.get(),
        updatePolicyMetaDataManagerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, returning a new factory that wraps the same
   * fifteen providers in the same order.
   */
  public static SBMPolicyRetrySendMsgHandler_Factory create(
      Provider<S3DownloadUtils> s3DownloadUtilsProvider,
      Provider<SBMPolicyManager> sbmPolicyManagerProvider,
      Provider<DetectionReporter> deviceInfoManagerProvider,
      Provider<SbmPolicyUtils> sbmPolicyUtilsProvider,
      Provider<VpnUtils> vpnUtilsProvider,
      Provider<SbmPersistenceManager> sbmPersistenceManagerProvider,
      Provider<AppListProcessorManager> appListProcessorManagerProvider,
      Provider<LogWriter> rootDetectionManagerProvider,
      Provider<GetStorageInfoApiMethod> getStorageInfoApiMethodProvider,
      Provider<HistoryManager> historyManagerProvider,
      Provider<LocalServerService> localServerServiceProvider,
      Provider<Utils> utilsProvider,
      Provider<DeviceDrmUtils> deviceDrmUtilsProvider,
      Provider<ITrackerUtils> trackerUtilsProvider,
      Provider<UpdatePolicyMetaDataManager> updatePolicyMetaDataManagerProvider) {
    return new SBMPolicyRetrySendMsgHandler_Factory(
        s3DownloadUtilsProvider,
        sbmPolicyManagerProvider,
        deviceInfoManagerProvider,
        sbmPolicyUtilsProvider,
        vpnUtilsProvider,
        sbmPersistenceManagerProvider,
        appListProcessorManagerProvider,
        rootDetectionManagerProvider,
        getStorageInfoApiMethodProvider,
        historyManagerProvider,
        localServerServiceProvider,
        utilsProvider,
        deviceDrmUtilsProvider,
        trackerUtilsProvider,
        updatePolicyMetaDataManagerProvider);
  }

  /**
   * Builds a handler directly from ready values, bypassing the providers; get() delegates here, so
   * construction lives in one place. Arguments are forwarded positionally, so any change to the
   * handler constructor's parameter list has to be mirrored in this signature, in get(), in create
   * and in the factory constructor.
   */
  public static SBMPolicyRetrySendMsgHandler newInstance(S3DownloadUtils s3DownloadUtils,
      SBMPolicyManager sbmPolicyManager, DetectionReporter detectionReporter,
      SbmPolicyUtils sbmPolicyUtils, VpnUtils vpnUtils, SbmPersistenceManager sbmPersistenceManager,
      AppListProcessorManager appListProcessorManager, LogWriter rootDetectionManager,
      GetStorageInfoApiMethod getStorageInfoApiMethod, HistoryManager historyManager,
      LocalServerService localServerService, Utils utils, DeviceDrmUtils deviceDrmUtils,
      ITrackerUtils trackerUtils, UpdatePolicyMetaDataManager updatePolicyMetaDataManager) {
    // The value from the deviceInfoManagerProvider field arrives here as detectionReporter, and
    // the value from rootDetectionManagerProvider arrives as rootDetectionManager.
    return new SBMPolicyRetrySendMsgHandler(s3DownloadUtils, sbmPolicyManager, detectionReporter,
        sbmPolicyUtils, vpnUtils, sbmPersistenceManager, appListProcessorManager,
        rootDetectionManager, getStorageInfoApiMethod, historyManager, localServerService, utils,
        deviceDrmUtils, trackerUtils, updatePolicyMetaDataManager);
  }
}
