/*
 * On each properties callback, appends one boolean device property that is true when Knox is
 * supported and enabled but its admin is inactive.
 */
package device.knox

import app.log.LogCategory
import app.logging.log
import com.gallarix.core.device.properties.model.DeviceProperty
import device.props.PropertiesListener

class KnoxPermissionCollector(private val knoxManager: KnoxManager) : PropertiesListener {
  override fun onItemsReceived(properties: MutableCollection<DeviceProperty>) {
    val isEnabled = knoxManager.isKnoxSupportedAndEnabled
    val isAdminActive = knoxManager.isAdminActive
    // A device without Knox enabled always reports false, whatever the admin state.
    val compromised = isEnabled && !isAdminActive
    log(LogCategory.KNOX, "Detecting knox permission property [enabled=$isEnabled, adminActive=$isAdminActive, " +
            "value=$compromised]")
    properties.add(DeviceProperty("KnoxPermissionNotGranted", compromised, null))
  }
}
