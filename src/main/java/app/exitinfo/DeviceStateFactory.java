/*
 * Provider that builds an AppExitReporter from settings, power-manager and activity-manager
 * providers. It wraps the constructor in static create and newInstance helpers.
 */
package app.exitinfo;

import android.app.ActivityManager;
import android.os.PowerManager;

import app.prefs2.AppSettings;
import dagger.internal.Provider;

public final class DeviceStateFactory implements Provider<AppExitReporter> {
    public final Provider<AppSettings> configProvider;
    public final Provider<PowerManager> powerManagerProvider;
    public final Provider<ActivityManager> activityManagerProvider;

    public DeviceStateFactory(Provider<AppSettings> configProvider, Provider<PowerManager> powerManagerProvider, Provider<ActivityManager> activityManagerProvider) {
        this.configProvider = configProvider;
        this.powerManagerProvider = powerManagerProvider;
        this.activityManagerProvider = activityManagerProvider;
    }

    /**
     * Returns a new factory each call, holding the given providers without resolving them.
     */
    public static DeviceStateFactory create(Provider<AppSettings> configProvider, Provider<PowerManager> powerManagerProvider, Provider<ActivityManager> activityManagerProvider) {
        return new DeviceStateFactory(configProvider, powerManagerProvider, activityManagerProvider);
    }

    /**
     * Passes the arguments to the AppExitReporter constructor in the same order.
     */
    public static AppExitReporter newInstance(AppSettings config, PowerManager powerManager, ActivityManager activityManager) {
        return new AppExitReporter(config, powerManager, activityManager);
    }

    /**
     * Resolves all three providers at call time and builds a new reporter from them. The result is
     * not cached, so repeated calls create separate instances.
     */
    @Override
    public AppExitReporter get() {
        return newInstance(configProvider.get(), powerManagerProvider.get(), activityManagerProvider.get());
    }
}
