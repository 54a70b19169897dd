/*
 * Reports one boolean device property about battery-optimization exemption, read from an
 * AppExitReporter. The flag stays false unless isIgnoringBatteryOptimizer returns true.
 */
package app.device.properties;

import java.util.Collection;

import app.exitinfo.AppExitReporter;
import app.log.AppLogger;
import app.log.LogCategory;
import app.security.DeviceRisk;
import com.gallarix.core.device.properties.model.DeviceProperty;
import device.props.PropertiesListener;

public class BatteryOptimizerPropertyCollector implements PropertiesListener {

    public final AppExitReporter batteryState;

    public BatteryOptimizerPropertyCollector(AppExitReporter powerStatus) {
        this.batteryState = powerStatus;
    }

    @Override
    public void onItemsReceived(Collection<DeviceProperty> collector) {
        boolean isBatteryOptimizerIgnoreDisabled = false;
        // Only in that case is the flag set to the negation of isIgnoringBatteryOptimizations and
        // logged. Otherwise false is reported without consulting that second check.
        if (batteryState.isIgnoringBatteryOptimizer()) {
            isBatteryOptimizerIgnoreDisabled = !batteryState.isIgnoringBatteryOptimizations();
            AppLogger.error(LogCategory.PROPERTIES, "isBatteryOptimizerIgnoreDisabled " + isBatteryOptimizerIgnoreDisabled);
        }

        // One property is added on every call, whichever branch ran.
        DeviceProperty property = new DeviceProperty(DeviceRisk.BatteryOptimizerIgnoreDisabled.name(), isBatteryOptimizerIgnoreDisabled, null);
        collector.add(property);
    }
}
