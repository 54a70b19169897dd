/*
 * Copies system properties whose keys start with "ro." into the collector. It then adds
 * Build-based values for the release, manufacturer and model keys when the reader did not supply
 * them. Keys are lower-cased and trimmed before matching, but the original property object is what
 * gets added.
 */
package app.device.properties;

import android.os.Build;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.zaldefen.DeviceProperties;
import app.log.AppLogger;
import app.log.LogCategory;
import com.gallarix.core.device.properties.model.DeviceProperty;
import device.props.PropertiesListener;
import textutil.StringUtils;

public class BuildPropertyCollector implements PropertiesListener {
    public final DeviceProperties systemPropertyReader;

    public BuildPropertyCollector(DeviceProperties systemPropertyReader) {
        this.systemPropertyReader = systemPropertyReader;
    }

    @Override
    public void onItemsReceived(Collection<DeviceProperty> collector) {
        try {
            List<DeviceProperty> allProperties = systemPropertyReader.readAllProperties();
            Set<String> foundKeys = new HashSet<>();
            // A property with a null or empty key is logged and skipped, and never reaches the
            // collector.
            for (DeviceProperty systemProp : allProperties) {
                String propertyKey = systemProp.getKey();

                if (StringUtils.isNotEmpty(propertyKey)) {
                    propertyKey = propertyKey.toLowerCase().trim();
                    if (propertyKey.startsWith("ro.")) {
                        collector.add(systemProp);
                        // The normalized key is recorded, so the checks below match regardless of
                        // case or surrounding whitespace; "RO.product.model" is collected and the
                        // Build.MODEL fallback is not added.
                        foundKeys.add(propertyKey);
                    }
                } else {
                    AppLogger.debug(LogCategory.PROPERTIES, "Found empty key!!!!");
                }
            }

            // Each fallback is added only when that key was not seen above, so the collector holds
            // at most one entry per key from this step.
            if (!foundKeys.contains("ro.build.version.release"))
                collector.add(new DeviceProperty("ro.build.version.release", Build.VERSION.RELEASE, null));

            if (!foundKeys.contains("ro.product.manufacturer"))
                collector.add(new DeviceProperty("ro.product.manufacturer", Build.MANUFACTURER, null));

            if (!foundKeys.contains("ro.product.model"))
                collector.add(new DeviceProperty("ro.product.model", Build.MODEL, null));

        } catch (Exception e) {
            // Any exception ends the whole step. Properties already added stay in the collector,
            // and fallbacks not yet reached are skipped.
            AppLogger.debug(LogCategory.PROPERTIES, "Error while extracting ro.props");
        }
    }
}
