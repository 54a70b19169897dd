/*
 * Adds a property saying whether Google Play services are present. The JSON form of the status
 * object is attached as the third constructor argument.
 */
package app.device.properties;

import com.google.gson.Gson;
import com.obvoza.model.gp.GooglePlayServicesStatus;

import java.util.Collection;

import app.log.AppLogger;
import app.log.LogCategory;
import app.security.DeviceRisk;
import com.gallarix.core.device.properties.model.DeviceProperty;
import device.DeviceSupport;
import device.props.PropertiesListener;

public class GooglePlayServicesPropertyCollector implements PropertiesListener {

    public DeviceSupport statusSource;

    public GooglePlayServicesPropertyCollector(DeviceSupport statusSource) {
        this.statusSource = statusSource;
    }

    @Override
    public void onItemsReceived(Collection<DeviceProperty> collector) {
        String key = DeviceRisk.HasGooglePlayServices.name();
        DeviceProperty item;
        try {
            GooglePlayServicesStatus status = statusSource.checkGooglePlayServices();
            // Gson serializes the full status object, so the detail JSON carries every serialized
            // field, not just the boolean.
            item = new DeviceProperty(key, status.hasGooglePlayServices(), new Gson().toJson(status));
        } catch (Exception e) {
            item = new DeviceProperty(key, false, null);
            AppLogger.debugWithThrowable(LogCategory.PROPERTIES,"Error in GP services property check, reporting default", e);
        }
        collector.add(item);
    }
}
