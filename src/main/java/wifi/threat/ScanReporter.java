package wifi.threat;

import com.gallarix.core.device.properties.model.DeviceProperty;

import java.util.List;

/**
 * Collects device property reports:
 * <ul>
 * <li>Report the different items (using {@link #reportItem(DeviceProperty)} / {@link #reportItems(List, String)}</li>
 * <li>Flush the report using the {@link #flush()} method</li>
 * </ul>
 */
public interface ScanReporter {

    /**
     * Report a single device property.
     * @param deviceProperty / The device property value to report.
     */
    void reportItem(DeviceProperty deviceProperty);

    /**
     * Report a list of items
     * @param deviceProperties / The list of device properties to report
     * @param eventName / The event name for the report
     */
    void reportItems(List<DeviceProperty> deviceProperties, String eventName);

    /**
     * Flush the report.
     */
    void flush();
}
