/*
 * Reports DataNotEncrypted by running getprop ro.crypto.state and treating "encrypted" as the only
 * encrypted state. The answer is saved to DATA_FOLDER_ENCRYPTED, and isDataEncrypted returns that
 * saved value when the command can't be run or read.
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

public class DataEncryptionCollector implements PropertiesListener {
    public final SettingsStore config;
    public final DeviceProperties processUtils;

    public DataEncryptionCollector(SettingsStore config, DeviceProperties processUtils) {
        this.config = config;
        this.processUtils = processUtils;
    }

    @Override
    public void onItemsReceived(Collection<DeviceProperty> properties) {
        final boolean isEncrypted = isDataEncrypted();
        properties.add(new DeviceProperty(DeviceRisk.DataNotEncrypted.name(), !isEncrypted, null));
    }

    public boolean isDataEncrypted() {
        Process process = null;
        BufferedReader is = null;
        // The fallback order is true, then the stored flag, then the live result; an exception
        // keeps whichever was set last. A null first line throws on trim, so it also keeps the
        // stored flag.
        boolean isDataEncrypted = true;
        try {
            isDataEncrypted = config.getBoolean(SettingsStore.BooleanKey.DATA_FOLDER_ENCRYPTED);
            process = Runtime.getRuntime().exec("getprop ro.crypto.state");
            is = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String currentLine = is.readLine();
            // Case is ignored, so "ENCRYPTED" counts. Any other state, such as "unencrypted",
            // gives false and is saved.
            isDataEncrypted = currentLine.trim().equalsIgnoreCase("encrypted");
            config.putBoolean(SettingsStore.BooleanKey.DATA_FOLDER_ENCRYPTED, isDataEncrypted);
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.PROPERTIES, "isDataEncrypted execution problem", e);
        } finally {
            processUtils.destroyProcess(process);
            org.apache.commons.io.IOUtils.closeQuietly(is);
        }
        return isDataEncrypted;
    }
}
