/*
 * Fills the five dependencies of an SBMClientApiMethodUtil for Dagger. The constructor stores one
 * Provider per dependency, and injectMembers takes a value from each provider and hands it to the
 * matching static setter, which writes straight into the target's field. The static setters can
 * also be called alone to set a single field. Because they assign the fields directly from this
 * package, those fields on SBMClientApiMethodUtil cannot be private.
 */
package com.obvoza.server.apis;

import com.gallarix.core.common.http.AjaxUtils;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.configuration.VPNSettingsProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SBMClientApiMethodUtil_MembersInjector implements MembersInjector<SBMClientApiMethodUtil> {
    private final Provider<Utils> utilsProvider;
    private final Provider<AjaxUtils> ajaxUtilsProvider;
    private final Provider<VPNSettingsProvider> settingsProvider;
    private final Provider<CommonUtils> commonUtilsProvider;
    private final Provider<PersistenceManager2> persistenceManagerProvider;

    public SBMClientApiMethodUtil_MembersInjector(Provider<Utils> provider, Provider<AjaxUtils> provider2, Provider<VPNSettingsProvider> provider3, Provider<CommonUtils> provider4, Provider<PersistenceManager2> provider5) {
        this.utilsProvider = provider;
        this.ajaxUtilsProvider = provider2;
        this.settingsProvider = provider3;
        this.commonUtilsProvider = provider4;
        this.persistenceManagerProvider = provider5;
    }

    /**
     * Static entry point that only wraps the constructor.
     */
    public static MembersInjector<SBMClientApiMethodUtil> create(Provider<Utils> provider, Provider<AjaxUtils> provider2, Provider<VPNSettingsProvider> provider3, Provider<CommonUtils> provider4, Provider<PersistenceManager2> provider5) {
        return new SBMClientApiMethodUtil_MembersInjector(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Overwrites any earlier value, and a null argument is stored as given.
     */
    public static void injectAjaxUtils(SBMClientApiMethodUtil util, AjaxUtils ajaxUtils) {
        util.ajaxUtils = ajaxUtils;
    }

    public static void injectCommonUtils(SBMClientApiMethodUtil util, CommonUtils commonUtils) {
        util.commonUtils = commonUtils;
    }

    public static void injectPersistenceManager(SBMClientApiMethodUtil util, PersistenceManager2 persistenceManager) {
        util.persistenceManager = persistenceManager;
    }

    public static void injectSettingsProvider(SBMClientApiMethodUtil util, VPNSettingsProvider settingsProvider) {
        util.settingsProvider = settingsProvider;
    }

    public static void injectUtils(SBMClientApiMethodUtil util, Utils utils) {
        util.utils = utils;
    }

    /**
     * Calls get() on each provider once per call, in the order utils, ajax, settings, common,
     * persistence, so a provider that is not scoped yields fresh instances for every injected
     * object. If a provider throws, the fields set before it keep their new values and the rest
     * stay unset.
     */
    public void injectMembers(SBMClientApiMethodUtil util) {
        injectUtils(util, this.utilsProvider.get());
        injectAjaxUtils(util, this.ajaxUtilsProvider.get());
        injectSettingsProvider(util, this.settingsProvider.get());
        injectCommonUtils(util, this.commonUtilsProvider.get());
        injectPersistenceManager(util, this.persistenceManagerProvider.get());
    }
}
