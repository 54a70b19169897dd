/*
 * Supplies GatewayMitmDetector instances through dagger's Provider interface. It holds a provider
 * for each of the five constructor dependencies. get resolves them and passes them in constructor
 * order to the static createGatewayMitmDetector, which can also be used directly with ready
 * instances. create is a static equivalent of the constructor.
 */
package wifi.threat;

import app.detection.collect.NetworkMonitor;
import app.events.SettingsStore;
import app.scheduling.DevicePropertiesScheduler;
import device.DeviceSupport;
import dagger.internal.Provider;
import work.WorkScheduler;

public final class GatewayMitmDetectorFactory implements Provider {
    public final Provider<SettingsStore> settingsProvider;

    public final Provider<DevicePropertiesScheduler> eventReporterProvider;

    public final Provider<NetworkMonitor> wifiHelperProvider;

    public final Provider<WorkScheduler> workSchedulerProvider;

    /**
     * Despite its name, this provider supplies the DeviceSupport instance passed as the detector's
     * last constructor argument.
     */
    public final Provider<DeviceSupport> policyProvider;

    public GatewayMitmDetectorFactory(Provider<SettingsStore> settingsProvider,
                                      Provider<DevicePropertiesScheduler> eventReporterProvider,
                                      Provider<NetworkMonitor> wifiHelperProvider,
                                      Provider<WorkScheduler> workSchedulerProvider,
                                      Provider<DeviceSupport> policyProvider) {
        this.settingsProvider = settingsProvider;
        this.eventReporterProvider = eventReporterProvider;
        this.wifiHelperProvider = wifiHelperProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.policyProvider = policyProvider;
    }

    /**
     * Only wraps the constructor; no provider is resolved until get runs.
     */
    public static GatewayMitmDetectorFactory create(Provider<SettingsStore> settingsProvider,
                                                    Provider<DevicePropertiesScheduler> eventReporterProvider,
                                                    Provider<NetworkMonitor> wifiHelperProvider,
                                                    Provider<WorkScheduler> workSchedulerProvider,
                                                    Provider<DeviceSupport> policyProvider) {
        return new GatewayMitmDetectorFactory(settingsProvider, eventReporterProvider, wifiHelperProvider, workSchedulerProvider, policyProvider);
    }

    /**
     * Lets callers that already hold the five dependencies build a detector without going through
     * providers.
     */
    public static GatewayMitmDetector createGatewayMitmDetector(SettingsStore settings, DevicePropertiesScheduler eventReporter, NetworkMonitor wifiHelper, WorkScheduler workScheduler, DeviceSupport policy) {
        return new GatewayMitmDetector(settings, eventReporter, wifiHelper, workScheduler, policy);
    }

    @Override
    public GatewayMitmDetector get() {
        return createGatewayMitmDetector(settingsProvider.get(), eventReporterProvider.get(), wifiHelperProvider.get(), workSchedulerProvider.get(), policyProvider.get());
    }
}
