/*
 * Fills the two injectable fields of an already built GeneralRetrySendMsgHandler from providers
 * held since construction. injectMembers sets simpleAjaxUtils first and vpnSettingsProvider
 * second, passing each value to a static setter that writes the handler's field directly, so
 * neither field can be private.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.common.http.AjaxUtils;
import com.gallarix.core.configuration.VPNSettingsProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralRetrySendMsgHandler_MembersInjector implements MembersInjector<GeneralRetrySendMsgHandler> {
    private final Provider<AjaxUtils> simpleAjaxUtilsProvider;

    private final Provider<VPNSettingsProvider> vpnSettingsProvider;

    public GeneralRetrySendMsgHandler_MembersInjector(Provider<AjaxUtils> simpleAjaxUtilsProvider, Provider<VPNSettingsProvider> vpnSettingsProvider) {
        this.simpleAjaxUtilsProvider = simpleAjaxUtilsProvider;
        this.vpnSettingsProvider = vpnSettingsProvider;
    }

    public static MembersInjector<GeneralRetrySendMsgHandler> create(Provider<AjaxUtils> simpleAjaxUtilsProvider, Provider<VPNSettingsProvider> vpnSettingsProvider) {
        return new GeneralRetrySendMsgHandler_MembersInjector(simpleAjaxUtilsProvider, vpnSettingsProvider);
    }

    @Override
    public void injectMembers(GeneralRetrySendMsgHandler instance) {
        // Each injection calls get() again, so a provider that creates new objects gives every
        // injected handler its own instance; this injector caches nothing.
        injectSimpleAjaxUtils(instance, this.simpleAjaxUtilsProvider.get());
        injectVpnSettingsProvider(instance, this.vpnSettingsProvider.get());
    }

    /**
     * The static setters also work alone, setting one field from a value already in hand without
     * any provider.
     */
    public static void injectSimpleAjaxUtils(GeneralRetrySendMsgHandler instance, AjaxUtils simpleAjaxUtils) {
        instance.simpleAjaxUtils = simpleAjaxUtils;
    }

    public static void injectVpnSettingsProvider(GeneralRetrySendMsgHandler instance, VPNSettingsProvider vpnSettingsProvider) {
        instance.vpnSettingsProvider = vpnSettingsProvider;
    }
}
