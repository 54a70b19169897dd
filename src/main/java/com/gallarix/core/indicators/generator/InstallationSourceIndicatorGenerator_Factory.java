/*
 * Dependency-injection provider for InstallationSourceIndicatorGenerator. Each get() call resolves
 * an AppListManager from the wrapped provider and builds a new generator with it. create() wraps a
 * provider in a new factory, and newInstance() builds a generator directly.
 */
package com.gallarix.core.indicators.generator;

import com.gallarix.core.app_manager.AppListManager;

import javax.inject.Provider;

public final class InstallationSourceIndicatorGenerator_Factory implements Provider<InstallationSourceIndicatorGenerator> {
    private final Provider<AppListManager> appListProvider;

    public InstallationSourceIndicatorGenerator_Factory(Provider<AppListManager> appListProvider) {
        this.appListProvider = appListProvider;
    }

    @Override
    public InstallationSourceIndicatorGenerator get() {
        return newInstance(appListProvider.get());
    }

    public static InstallationSourceIndicatorGenerator_Factory create(Provider<AppListManager> appListProvider) {
        return new InstallationSourceIndicatorGenerator_Factory(appListProvider);
    }

    public static InstallationSourceIndicatorGenerator newInstance(AppListManager appList) {
        return new InstallationSourceIndicatorGenerator(appList);
    }
}
