/*
 * Provider that builds a GeneralRetrySendMsgHandler and fills its two injected fields. Each get()
 * call constructs a new handler with the no-argument constructor. It then passes the handler and
 * each provider's value to GeneralRetrySendMsgHandler_MembersInjector, in two calls, before
 * returning it.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.common.http.AjaxUtils;
import com.gallarix.core.configuration.VPNSettingsProvider;

import javax.inject.Provider;

public final class GeneralRetrySendMsgHandler_Factory implements Provider<GeneralRetrySendMsgHandler> {
  private final Provider<AjaxUtils> simpleAjaxUtilsProvider;
  private final Provider<VPNSettingsProvider> vpnSettingsProvider;

  public GeneralRetrySendMsgHandler_Factory(Provider<AjaxUtils> simpleAjaxUtilsProvider,
      Provider<VPNSettingsProvider> vpnSettingsProvider) {
    this.simpleAjaxUtilsProvider = simpleAjaxUtilsProvider;
    this.vpnSettingsProvider = vpnSettingsProvider;
  }

  @Override
  public GeneralRetrySendMsgHandler get() {
    // The handler is created first because its fields can only be set on an existing instance.
    GeneralRetrySendMsgHandler instance = newInstance();
    GeneralRetrySendMsgHandler_MembersInjector.injectSimpleAjaxUtils(instance, simpleAjaxUtilsProvider.get());
    GeneralRetrySendMsgHandler_MembersInjector.injectVpnSettingsProvider(instance, vpnSettingsProvider.get());
    return instance;
  }

  public static GeneralRetrySendMsgHandler_Factory create(
      Provider<AjaxUtils> simpleAjaxUtilsProvider,
      Provider<VPNSettingsProvider> vpnSettingsProvider) {
    return new GeneralRetrySendMsgHandler_Factory(simpleAjaxUtilsProvider, vpnSettingsProvider);
  }

  /**
   * Returns a handler whose injected fields are still unset. The caller must fill them before
   * handleMsg is used.
   */
  public static GeneralRetrySendMsgHandler newInstance() {
    return new GeneralRetrySendMsgHandler();
  }
}
