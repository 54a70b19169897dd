/*
 * Callback contract that receives a collection of DeviceProperty values in one call.
 */
package device.props;

import com.gallarix.core.device.properties.model.DeviceProperty;

import java.util.Collection;

public interface PropertiesListener {
   void onItemsReceived(Collection<DeviceProperty> properties);
}
