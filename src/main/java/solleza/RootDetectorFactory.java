/*
 * Supplies RootDetector instances to the dependency-injection graph. The four Provider fields are
 * kept from construction. Each get() call asks every provider for its current value and passes the
 * values to provide, which builds a new RootDetector on every call.
 */
package solleza;

import app.events.SettingsStore;
import com.gallarix.core.gson.GsonUtils;
import devices.ConnectivityEvent;
import dagger.internal.Provider;

public final class RootDetectorFactory implements Provider {
    public final Provider<SettingsStore> settingsProvider;
    public final Provider<ConnectivityEvent> deviceInfoProvider;
    public final Provider<LogWriter> rootStateStoreProvider;
    public final Provider<GsonUtils> gsonUtilsProvider;

    public RootDetectorFactory(Provider<SettingsStore> settingsProvider,
                               Provider<ConnectivityEvent> deviceInfoProvider,
                               Provider<LogWriter> rootStateStoreProvider,
                               Provider<GsonUtils> gsonUtilsProvider) {

        this.settingsProvider = settingsProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.rootStateStoreProvider = rootStateStoreProvider;
        this.gsonUtilsProvider = gsonUtilsProvider;
    }

    /**
     * Static factory equivalent to the constructor, taking the providers in the same order.
     */
    public static RootDetectorFactory create(Provider<SettingsStore> settingsProvider,
                                             Provider<ConnectivityEvent> deviceInfoProvider,
                                             Provider<LogWriter> rootStateStoreProvider,
                                             Provider<GsonUtils> gsonUtilsProvider)
    {
        return new RootDetectorFactory(settingsProvider, deviceInfoProvider,rootStateStoreProvider, gsonUtilsProvider);
    }

    /**
     * Builds a detector directly from concrete dependencies; get() routes through here.
     */
    public static RootDetector provide(SettingsStore settingsStore,
                                       ConnectivityEvent deviceInfoProvider, LogWriter rootStateStore,
                                       GsonUtils gsonUtilsProvider) {
        return new RootDetector(settingsStore, deviceInfoProvider, rootStateStore,
                gsonUtilsProvider);
    }

    /**
     * Arguments follow RootDetector's constructor order: settings, device info, state store, Gson
     * utilities.
     */
    @Override
    public RootDetector get() {
        return provide(settingsProvider.get(), deviceInfoProvider.get(), rootStateStoreProvider.get(),
                gsonUtilsProvider.get());
    }
}
