/*
 * A concrete MitmDetector whose gateway test reports a scan as suspicious when any property is
 * both set to true and keyed by a MITM attack type.
 */
package wifi.threat;

import com.gallarix.core.device.properties.model.DeviceProperty;

import java.util.List;

import app.detection.collect.NetworkMonitor;
import app.events.SettingsStore;
import app.scheduling.DevicePropertiesScheduler;
import device.DeviceSupport;
import work.WorkScheduler;

public class GatewayMitmDetector extends MitmDetector {

    public GatewayMitmDetector(SettingsStore settings, DevicePropertiesScheduler eventReporter,
                               NetworkMonitor wifiHelper, WorkScheduler workScheduler,
                               DeviceSupport deviceSupport) {
        super(settings, eventReporter, wifiHelper, workScheduler, deviceSupport);
    }

    @Override
    public boolean hasSuspiciousGateway(List<DeviceProperty> deviceProperties) {
        for (DeviceProperty property : deviceProperties) {
            boolean isEnabled = Boolean.parseBoolean(property.getValue());
            if (isEnabled && permissions.isMitmAttackType(property.getKey())) {
                return true;
            }
        }
        return false;
    }
}
