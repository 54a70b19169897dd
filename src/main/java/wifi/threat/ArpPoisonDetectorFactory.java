/*
 * Supplies ArpPoisonDetector instances through dagger's Provider interface, holding one provider
 * for each constructor dependency. get resolves every provider and hands the results, in
 * constructor order, to the static createArpPoisonDetector. That method can also be called
 * directly with ready instances. create is a static equivalent of the constructor.
 */
package wifi.threat;

import android.net.wifi.WifiManager;

import com.gallarix.core.gson.GsonUtils;

import app.config.ArpTable;
import app.config.DeviceChecks;
import app.detection.collect.NetworkMonitor;
import app.events.SettingsStore;
import dagger.internal.Provider;

public final class ArpPoisonDetectorFactory implements Provider {
    /**
     * The six provider fields match ArpPoisonDetector's constructor parameters one to one and in
     * the same order.
     */
    public final Provider<WifiManager> wifiManagerProvider;

    public final Provider<DeviceChecks> permissionsProvider;

    public final Provider<ArpTable> arpRecordsProvider;

    public final Provider<SettingsStore> settingsProvider;

    public final Provider<NetworkMonitor> wifiHelperProvider;

    public final Provider<GsonUtils> gsonProvider;

    public ArpPoisonDetectorFactory(Provider<WifiManager> wifiManagerProvider,
                                    Provider<DeviceChecks> permissionsProvider,
                                    Provider<ArpTable> arpRecordsProvider,
                                    Provider<SettingsStore> settingsProvider,
                                    Provider<NetworkMonitor> wifiHelperProvider,
                                    Provider<GsonUtils> gsonProvider) {
        this.wifiManagerProvider = wifiManagerProvider;
        this.permissionsProvider = permissionsProvider;
        this.arpRecordsProvider = arpRecordsProvider;
        this.settingsProvider = settingsProvider;
        this.wifiHelperProvider = wifiHelperProvider;
        this.gsonProvider = gsonProvider;
    }

    /**
     * Only wraps the constructor; it resolves nothing, so providers stay unresolved until get is
     * called.
     */
    public static ArpPoisonDetectorFactory create(Provider<WifiManager> wifiManagerProvider,
                                                  Provider<DeviceChecks> permissionsProvider,
                                                  Provider<ArpTable> arpRecordsProvider,
                                                  Provider<SettingsStore> settingsProvider,
                                                  Provider<NetworkMonitor> wifiHelperProvider,
                                                  Provider<GsonUtils> gsonProvider) {
        return new ArpPoisonDetectorFactory(wifiManagerProvider, permissionsProvider,
                arpRecordsProvider, settingsProvider, wifiHelperProvider, gsonProvider);
    }

    /**
     * Lets callers that already hold the six dependencies build a detector without any providers.
     */
    public static ArpPoisonDetector createArpPoisonDetector(WifiManager wifiManager, DeviceChecks permissions, ArpTable arpRecords, SettingsStore settings, NetworkMonitor wifiHelper, GsonUtils gson) {
        return new ArpPoisonDetector(wifiManager, permissions, arpRecords, settings, wifiHelper, gson);
    }

    @Override
    public ArpPoisonDetector get() {
        return createArpPoisonDetector(wifiManagerProvider.get(), permissionsProvider.get(),
                arpRecordsProvider.get(), settingsProvider.get(), wifiHelperProvider.get(), gsonProvider.get());
    }
}
