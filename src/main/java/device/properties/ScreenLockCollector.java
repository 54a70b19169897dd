/*
 * Reports NoScreenLockProtection by asking KeyguardManager whether the device is secured, and
 * saves the answer under SCREEN_LOCK_SECURED.
 */
package device.properties;

import android.app.KeyguardManager;
import android.content.Context;

import java.util.Collection;

import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.security.DeviceRisk;
import com.gallarix.core.device.properties.model.DeviceProperty;
import device.props.PropertiesListener;

public class ScreenLockCollector implements PropertiesListener {

    public final Context context;

    public final SettingsStore config;

    public ScreenLockCollector(Context context, SettingsStore config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public void onItemsReceived(Collection<DeviceProperty> deviceProperties) {
        final boolean isSecured = isScreenLockSecured();

        // The property is the negation: true means no secure lock.
        deviceProperties.add(new DeviceProperty(DeviceRisk.NoScreenLockProtection.name(), !isSecured, null));
    }

    public boolean isScreenLockSecured() {
        // The flag starts as secured, so if the service lookup or call throws, the device is
        // reported as protected.
        boolean screenLockSecured = true;
        try {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            boolean isSecured = keyguardManager.isDeviceSecure();
            screenLockSecured = isSecured;
        } catch (Exception e) {
            AppLogger.warnWithThrowable(LogCategory.PROPERTIES, "isScreenLockSecured execution problem", e);
        }

        // The flag is saved on every call, including the fallback value after a failure.
        config.putBoolean(SettingsStore.BooleanKey.SCREEN_LOCK_SECURED, screenLockSecured);

        return screenLockSecured;
    }
}
