/*
 * Builds SBMClientApiMethodUtil for injection. The object has an empty constructor and takes its
 * five collaborators by field injection, so the factory keeps one Provider per dependency. On each
 * get() it creates the bare object, resolves each provider, and writes each result through the
 * members injector before returning. create makes the factory from the five providers.
 */
package com.obvoza.server.apis;

import com.gallarix.core.common.http.AjaxUtils;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.configuration.VPNSettingsProvider;

import javax.inject.Provider;

public final class SBMClientApiMethodUtil_Factory implements Provider {
    private final Provider<Utils> utilsProvider;

    private final Provider<AjaxUtils> ajaxUtilsProvider;

    private final Provider<VPNSettingsProvider> settingsProvider;

    private final Provider<CommonUtils> commonUtilsProvider;

    private final Provider<PersistenceManager2> persistenceManagerProvider;

    /**
     * Providers are only stored here; nothing is resolved until get() runs.
     */
    public SBMClientApiMethodUtil_Factory(Provider<Utils> utilsProvider, Provider<AjaxUtils> ajaxUtilsProvider, Provider<VPNSettingsProvider> settingsProvider, Provider<CommonUtils> commonUtilsProvider, Provider<PersistenceManager2> persistenceManagerProvider) {
        this.utilsProvider = utilsProvider;
        this.ajaxUtilsProvider = ajaxUtilsProvider;
        this.settingsProvider = settingsProvider;
        this.commonUtilsProvider = commonUtilsProvider;
        this.persistenceManagerProvider = persistenceManagerProvider;
    }

    @Override
    public SBMClientApiMethodUtil get() {
        // The object starts with all fields null; each of the five injections below must run
        // before it is returned, or the request methods will fail on the missing collaborator. The
        // five fields are independent, so their order does not matter.
        SBMClientApiMethodUtil instance = newInstance();
        SBMClientApiMethodUtil_MembersInjector.injectUtils(instance, utilsProvider.get());
        SBMClientApiMethodUtil_MembersInjector.injectAjaxUtils(instance, ajaxUtilsProvider.get());
        SBMClientApiMethodUtil_MembersInjector.injectSettingsProvider(instance, settingsProvider.get());
        SBMClientApiMethodUtil_MembersInjector.injectCommonUtils(instance, commonUtilsProvider.get());
        SBMClientApiMethodUtil_MembersInjector.injectPersistenceManager(instance, persistenceManagerProvider.get());
        return instance;
    }

    public static SBMClientApiMethodUtil_Factory create(Provider<Utils> utilsProvider, Provider<AjaxUtils> ajaxUtilsProvider, Provider<VPNSettingsProvider> settingsProvider, Provider<CommonUtils> commonUtilsProvider, Provider<PersistenceManager2> persistenceManagerProvider) {
        return new SBMClientApiMethodUtil_Factory(utilsProvider, ajaxUtilsProvider, settingsProvider, commonUtilsProvider, persistenceManagerProvider);
    }

    /**
     * Returns an object with no fields set, so code that uses this directly must inject the
     * members itself.
     */
    public static SBMClientApiMethodUtil newInstance() {
        return new SBMClientApiMethodUtil();
    }
}
