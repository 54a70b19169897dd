/*
 * Adds two version properties to each collected batch: the app version read from the
 * DeviceInfoProvider and an ONP version.
 */
package app.device.properties

import app.detection.collect.DeviceInfoProvider
import com.gallarix.core.device.properties.model.DeviceProperty
import device.props.PropertiesListener

class AppVersionPropertyCollector(private val commonUtils: DeviceInfoProvider) : PropertiesListener {
    override fun onItemsReceived(properties: MutableCollection<DeviceProperty>) {

        properties.add(DeviceProperty("APP_VERSION", commonUtils.version, null))
        // ONP_VERSION is a fixed literal.
        properties.add(DeviceProperty("ONP_VERSION", "6.0.12.0", null))
    }
}
