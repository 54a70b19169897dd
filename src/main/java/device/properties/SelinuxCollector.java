/*
 * Reports SELinuxNonEnforcing by running id under the netd SELinux context through runcon and
 * reading the first line of its error output. A line containing "permission denied" is taken to
 * mean enforcing, and the result is saved under SE_LINUX_ENFORCING.
 */
package device.properties;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collection;

import app.zaldefen.DeviceProperties;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.security.DeviceRisk;
import com.gallarix.core.device.properties.model.DeviceProperty;
import device.props.PropertiesListener;

public class SelinuxCollector implements PropertiesListener {
    public final SettingsStore config;
    public final DeviceProperties processUtils;

    public SelinuxCollector(SettingsStore config, DeviceProperties processUtils) {
        this.config = config;
        this.processUtils = processUtils;
    }

    @Override
    public void onItemsReceived(Collection<DeviceProperty> properties) {
        boolean isSELinuxEnforcing = isSelinuxEnforcing();
        // Unlike ScreenLockCollector, this passes the value as the string form of the negated
        // result.
        properties.add(new DeviceProperty(DeviceRisk.SELinuxNonEnforcing.name(), Boolean.toString(!isSELinuxEnforcing), null));
    }

    public final boolean isSelinuxEnforcing() {
        Process process = null;
        BufferedReader reader = null;
        // The fallback order matches DataEncryptionCollector: true, then the stored flag, then the
        // live result.
        boolean isEnforcing = true;

        try {
            isEnforcing = config.getBoolean(SettingsStore.BooleanKey.SE_LINUX_ENFORCING);
            process = Runtime.getRuntime().exec("runcon u:r:netd:s0 id");
            // waitFor lets the command finish before its error stream is read.
            process.waitFor();
            reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            final String line = reader.readLine();
            // Empty error output leaves the stored flag in place and saves nothing. Any other
            // non-empty line, such as a different error, is saved as not enforcing.
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(line)) {
                final String lowerCase = line.trim().toLowerCase();
                final boolean found = lowerCase.contains("permission denied");
                isEnforcing = found;
                config.putBoolean(SettingsStore.BooleanKey.SE_LINUX_ENFORCING, isEnforcing);
            }
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.PROPERTIES, "isSELinuxEnforcing execution problem", e);
        } finally {
            processUtils.destroyProcess(process);
            org.apache.commons.io.IOUtils.closeQuietly(reader);
        }

        return isEnforcing;
    }
}
