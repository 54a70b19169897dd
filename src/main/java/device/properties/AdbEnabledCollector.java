/*
 * Reads the adb_enabled system setting, appends its raw value to the collected properties, and
 * stores whether it equals "1" under ADB_ENABLED.
 */
package device.properties;

import android.content.Context;
import android.provider.Settings;

import java.util.Collection;

import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import com.gallarix.core.device.properties.model.DeviceProperty;
import device.props.PropertiesListener;

public class AdbEnabledCollector implements PropertiesListener {

    public final Context context;
    public final SettingsStore config;

    public AdbEnabledCollector(Context context, SettingsStore config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public void onItemsReceived(Collection<DeviceProperty> properties) {
        String adbValue = null;
        try {
            adbValue = Settings.System.getString(context.getContentResolver(), "adb_enabled");
            properties.add(new DeviceProperty("Settings.System.ADB_ENABLED:", adbValue, null));

            // Only the exact string "1" counts; a null setting or any other value stores false.
            final boolean enabled = "1".equals(adbValue);

            config.putBoolean(SettingsStore.BooleanKey.ADB_ENABLED, enabled);
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.PROPERTIES, "Error while checking adb enabled", e);
            return;
        }
    }

}
