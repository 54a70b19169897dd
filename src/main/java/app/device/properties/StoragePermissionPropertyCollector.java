/*
 * Reports whether external storage permission is missing. The report is forced to false when the
 * stored storage-scanning setting is off.
 */
package app.device.properties;

import java.util.Collection;

import app.config.DeviceChecks;
import app.events.SettingsStore;
import app.log.LogCategory;
import app.prefs2.AppSettings;
import app.security.DeviceRisk;
import com.gallarix.core.device.properties.model.DeviceProperty;
import device.props.PropertiesListener;

public class StoragePermissionPropertyCollector implements PropertiesListener {

    public final SettingsStore settings;
    public final DeviceChecks permissionChecker;

    public StoragePermissionPropertyCollector(SettingsStore settings, DeviceChecks permissionChecker) {
        this.settings = settings;
        this.permissionChecker = permissionChecker;
    }

    @Override
    public void onItemsReceived(Collection<DeviceProperty> collector) {
        // Holds the value isStoragePermissionMissing returns, reported under
        // AndroidNoExternalStoragePermission.
        boolean disabledPermission = permissionChecker.isStoragePermissionMissing();
        LogCategory category = LogCategory.LEGACY;


        // Report false when storage scanning is disabled in the policy
        if (!settings.getBoolean(AppSettings.BooleanSettingKey.STORAGE_SCANNING_ENABLED)) {
            disabledPermission = false;
        }
        // Exactly one property is added per call, with the possibly overridden value.
        DeviceProperty property = new DeviceProperty(DeviceRisk.AndroidNoExternalStoragePermission.name(), disabledPermission, null);
        collector.add(property);
    }
}
