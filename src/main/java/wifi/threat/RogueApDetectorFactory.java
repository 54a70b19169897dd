/*
 * Supplies RogueApDetector instances through dagger's Provider interface, holding a provider for
 * each of the five constructor dependencies. get resolves them and passes them, in constructor
 * order, to the static createRogueApDetector. That method can also be called directly with ready
 * instances. create is a static equivalent of the constructor.
 */
package wifi.threat;

import android.net.wifi.WifiManager;

import app.config.DeviceChecks;
import app.config.GeoLocationUtils;
import app.detection.collect.NetworkMonitor;
import app.events.SettingsStore;
import dagger.internal.Provider;

public final class RogueApDetectorFactory implements Provider {
    public final Provider<SettingsStore> settingsProvider;

    public final Provider<GeoLocationUtils> gpsCheckerProvider;

    public final Provider<NetworkMonitor> wifiHelperProvider;

    public final Provider<WifiManager> wifiManagerProvider;

    public final Provider<DeviceChecks> permissionsProvider;

    public RogueApDetectorFactory(Provider<SettingsStore> settingsProvider,
                                  Provider<GeoLocationUtils> gpsCheckerProvider,
                                  Provider<NetworkMonitor> wifiHelperProvider,
                                  Provider<WifiManager> wifiManagerProvider,
                                  Provider<DeviceChecks> permissionsProvider) {
        this.settingsProvider = settingsProvider;
        this.gpsCheckerProvider = gpsCheckerProvider;
        this.wifiHelperProvider = wifiHelperProvider;
        this.wifiManagerProvider = wifiManagerProvider;
        this.permissionsProvider = permissionsProvider;
    }

    /**
     * Only wraps the constructor; none of the providers is resolved here.
     */
    public static RogueApDetectorFactory create(Provider<SettingsStore> settingsProvider,
                                                Provider<GeoLocationUtils> gpsCheckerProvider,
                                                Provider<NetworkMonitor> wifiHelperProvider,
                                                Provider<WifiManager> wifiManagerProvider,
                                                Provider<DeviceChecks> permissionsProvider) {
        return new RogueApDetectorFactory(settingsProvider, gpsCheckerProvider, wifiHelperProvider, wifiManagerProvider, permissionsProvider);
    }

    /**
     * Lets callers that already hold the five dependencies build a detector without providers.
     */
    public static RogueApDetector createRogueApDetector(SettingsStore settings, GeoLocationUtils gpsChecker, NetworkMonitor wifiHelper, WifiManager wifiManager, DeviceChecks permissions) {
        return new RogueApDetector(settings, gpsChecker, wifiHelper, wifiManager, permissions);
    }

    @Override
    public RogueApDetector get() {
        return createRogueApDetector(settingsProvider.get(), gpsCheckerProvider.get(),
                wifiHelperProvider.get(), wifiManagerProvider.get(), permissionsProvider.get());
    }
}
