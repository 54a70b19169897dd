/*
 * Reports SecurityPatchNotUpdated by comparing the value SecurityPatchComparator gives for the
 * device's security patch date against SECURITY_PATCH_MAX_DATE_ALLOWED. A negative limit disables
 * the check, and a missing patch date adds no property.
 */
package device.properties;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import app.zaldefen.DeviceProperties;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.security.DeviceRisk;
import com.gallarix.core.device.properties.model.DeviceProperty;
import patch.SecurityPatchComparator;
import device.props.PropertiesListener;

public class SecurityPatchCollector implements PropertiesListener {

    public final SettingsStore config;
    public final DeviceProperties propertyReader;
    public final SecurityPatchComparator dateComparator;

    public SecurityPatchCollector(SettingsStore config, DeviceProperties propertyReader,
                                  SecurityPatchComparator dateComparator) {
        this.config = config;
        this.propertyReader = propertyReader;
        this.dateComparator = dateComparator;
    }

    @Override
    public void onItemsReceived(Collection<DeviceProperty> properties) {
        // The limit is read on every call, so a changed setting applies to the next collection.
        final int maxDateAllowed = config.getInt(SettingsStore.CounterKey.SECURITY_PATCH_MAX_DATE_ALLOWED);
        if (maxDateAllowed < 0) {
            return;
        }
        final String propertyName = DeviceRisk.SecurityPatchNotUpdated.name();
        String securityPatchDate = propertyReader.getPropValue("ro.build.version.security_patch");
        DeviceProperty property = null;
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(securityPatchDate)) {
            try {
                AppLogger.error(LogCategory.PROPERTIES, String.format("Last security update: %s", securityPatchDate));
                Date parsedDate = parseDate(securityPatchDate);
                // Only a value strictly greater than the limit is outdated: with a limit of 90, an
                // elapsed value of 90 passes and 91 fails. SECURITY_PATCH_UPDATED is saved as the
                // inverse.
                boolean isOutdated = dateComparator.elapsedSince(parsedDate) > maxDateAllowed;
                property = new DeviceProperty(propertyName, isOutdated, null);
                config.putBoolean(SettingsStore.BooleanKey.SECURITY_PATCH_UPDATED, !isOutdated);
            } catch (Exception e) {
                property = new DeviceProperty(propertyName, Boolean.toString(false), securityPatchDate);
                AppLogger.warnWithThrowable(LogCategory.PROPERTIES, "security patch parsing problem", e);
            }
        } else {
            AppLogger.error(LogCategory.PROPERTIES, "security patch is not found");
        }
        if (property != null) {
            properties.add(property);
        }
    }

    /**
     * Uses the same yyyy-MM-dd, Locale.US parsing as AudioCodecCollector; a date that fails to
     * parse lands in the catch above.
     */
    private Date parseDate(String date) throws ParseException {
        Date result = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        if (result == null) {
            throw new NullPointerException("Couldn't parse date: " + date);
        }
        return result;
    }
}
