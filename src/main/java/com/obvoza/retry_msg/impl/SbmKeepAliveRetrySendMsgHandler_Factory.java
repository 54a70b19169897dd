/*
 * Creates SbmKeepAliveRetrySendMsgHandler instances from three injected providers. The
 * constructor, or the static create method, stores the providers untouched. Each get() call reads
 * the KeepAliveManager, VPNSettingsProvider and AjaxUtils providers in that order and passes their
 * values to newInstance, so every call yields a new handler.
 */
package com.obvoza.retry_msg.impl;

import com.gallarix.core.common.http.AjaxUtils;
import com.gallarix.core.configuration.VPNSettingsProvider;

import app.sbm.keepalive.KeepAliveManager;

import javax.inject.Provider;

public final class SbmKeepAliveRetrySendMsgHandler_Factory implements Provider {
  private final Provider<KeepAliveManager> keepAliveManagerProvider;

  /**
   * Holds a provider of the VPNSettingsProvider itself; the handler later asks that object for
   * fresh settings on each message.
   */
  private final Provider<VPNSettingsProvider> settingsProvider;

  private final Provider<AjaxUtils> simpleAjaxUtilsProvider;

  public SbmKeepAliveRetrySendMsgHandler_Factory(Provider<KeepAliveManager> keepAliveManagerProvider,
      Provider<VPNSettingsProvider> settingsProvider, Provider<AjaxUtils> simpleAjaxUtilsProvider) {
    this.keepAliveManagerProvider = keepAliveManagerProvider;
    this.settingsProvider = settingsProvider;
    this.simpleAjaxUtilsProvider = simpleAjaxUtilsProvider;
  }

  @Override
  public SbmKeepAliveRetrySendMsgHandler get() {
    return newInstance(keepAliveManagerProvider.get(), settingsProvider.get(), simpleAjaxUtilsProvider.get());
  }

  public static SbmKeepAliveRetrySendMsgHandler_Factory create(
      Provider<KeepAliveManager> keepAliveManagerProvider,
      Provider<VPNSettingsProvider> settingsProvider, Provider<AjaxUtils> simpleAjaxUtilsProvider) {
    return new SbmKeepAliveRetrySendMsgHandler_Factory(keepAliveManagerProvider, settingsProvider, simpleAjaxUtilsProvider);
  }

  /**
   * Direct construction path used by get(), also usable when the three dependencies are already at
   * hand.
   */
  public static SbmKeepAliveRetrySendMsgHandler newInstance(KeepAliveManager keepAliveManager, VPNSettingsProvider settingsProvider, AjaxUtils simpleAjaxUtils) {
    return new SbmKeepAliveRetrySendMsgHandler(keepAliveManager, settingsProvider, simpleAjaxUtils);
  }
}
