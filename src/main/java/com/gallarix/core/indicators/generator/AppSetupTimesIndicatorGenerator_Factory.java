/*
 * Dependency-injection provider for AppSetupTimesIndicatorGenerator. get() resolves an
 * AppListManager from the wrapped provider and builds a new generator on each call. The static
 * newInstance() builds one directly from a given AppListManager.
 */
package com.gallarix.core.indicators.generator;

import com.gallarix.core.app_manager.AppListManager;

import javax.inject.Provider;

public final class AppSetupTimesIndicatorGenerator_Factory implements Provider<AppSetupTimesIndicatorGenerator> {
    private final Provider<AppListManager> appListProvider;

    public AppSetupTimesIndicatorGenerator_Factory(Provider<AppListManager> appListProvider) {
        this.appListProvider = appListProvider;
    }

    @Override
    public AppSetupTimesIndicatorGenerator get() {
        return newInstance(appListProvider.get());
    }

    public static AppSetupTimesIndicatorGenerator_Factory create(Provider<AppListManager> appListProvider) {
        return new AppSetupTimesIndicatorGenerator_Factory(appListProvider);
    }

    public static AppSetupTimesIndicatorGenerator newInstance(AppListManager appList) {
        return new AppSetupTimesIndicatorGenerator(appList);
    }
}
