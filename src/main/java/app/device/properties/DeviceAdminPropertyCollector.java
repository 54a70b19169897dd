/*
 * Reports the device's active admin components as one space-separated string property.
 */
package app.device.properties;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

import java.util.Collection;
import java.util.List;

import app.security.DeviceRisk;
import com.gallarix.core.device.properties.model.DeviceProperty;
import device.props.PropertiesListener;

public class DeviceAdminPropertyCollector implements PropertiesListener {

    public final DevicePolicyManager devicePolicyManager;

    public DeviceAdminPropertyCollector(DevicePolicyManager devicePolicyManager) {
        this.devicePolicyManager = devicePolicyManager;
    }

    @Override
    public void onItemsReceived(Collection<DeviceProperty> collector) {
        StringBuilder sb = new StringBuilder();
        List<ComponentName> deviceAdmin = devicePolicyManager.getActiveAdmins();
        // A null admin list yields an empty string rather than an error, so the property is still
        // added.
        if (deviceAdmin != null) {
            for (ComponentName cn : deviceAdmin) {
                // Each flattened component name is followed by a space. Two admins give "pkg/.A
                // pkg/.B " with a trailing space.
                sb.append(cn.flattenToString());
                sb.append(" ");
            }
        }

        DeviceProperty property = new DeviceProperty(DeviceRisk.DEVICE_ACTIVE_ADMINS.name(), sb.toString(), null);
        collector.add(property);
    }
}
