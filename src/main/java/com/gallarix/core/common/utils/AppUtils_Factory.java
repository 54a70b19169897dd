/*
 * Provider that constructs a new AppUtils on every get call, reading a Context and a
 * PackageManager from the two wrapped providers each time. create wraps the providers, and
 * newInstance builds an AppUtils directly from given instances, which is also the path get takes.
 */
package com.gallarix.core.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Provider;

public final class AppUtils_Factory implements Provider<AppUtils> {
    private final Provider<Context> contextProvider;
    private final Provider<PackageManager> packageManagerProvider;

    public AppUtils_Factory(Provider<Context> contextProvider, Provider<PackageManager> packageManagerProvider) {
        this.contextProvider = contextProvider;
        this.packageManagerProvider = packageManagerProvider;
    }

    @Override
    public AppUtils get() {
        return newInstance(contextProvider.get(), packageManagerProvider.get());
    }

    public static AppUtils_Factory create(Provider<Context> contextProvider, Provider<PackageManager> packageManagerProvider) {
        return new AppUtils_Factory(contextProvider, packageManagerProvider);
    }

    public static AppUtils newInstance(Context context, PackageManager packageManager) {
        return new AppUtils(context, packageManager);
    }
}
