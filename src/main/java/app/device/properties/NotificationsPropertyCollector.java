/*
 * Reports whether app notifications are disabled and stores the same flag in AppSettings.
 */
package app.device.properties;

import java.util.Collection;

import app.log.LogCategory;
import app.prefs2.AppSettings;
import app.security.DeviceRisk;
import com.gallarix.core.device.properties.model.DeviceProperty;
import device.NotificationController;
import device.props.PropertiesListener;

public class NotificationsPropertyCollector implements PropertiesListener {

    public final AppSettings settings;
    public final NotificationController notificationStatus;

    public NotificationsPropertyCollector(AppSettings settings, NotificationController notificationStatus) {
        this.settings = settings;
        this.notificationStatus = notificationStatus;
    }

    @Override
    public void onItemsReceived(Collection<DeviceProperty> collector) {
        // The flag is the negation of getAreNotificationsEnabled, so enabled notifications report
        // false.
        boolean disabled = !notificationStatus.getAreNotificationsEnabled();
        LogCategory category = LogCategory.LEGACY;
        DeviceProperty property = new DeviceProperty(DeviceRisk.androidNotificationsDisabled.name(), disabled, null);
        collector.add(property);
        // Persisting after adding the property keeps the stored setting equal to the value just
        // reported.
        settings.putBoolean(AppSettings.BooleanSettingKey.APP_NOTIFICATIONS_DISABLED, disabled);

    }
}
