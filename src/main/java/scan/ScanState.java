package scan;

import java.util.HashMap;
import java.util.Map;

import app.config.DeviceChecks;
import app.events.SettingsStore;
import solleza.LogWriter;
import threat.AppInfo;

/**
 * The DEVICE_PROPERTIES indicator: whether the device is rooted, has USB debugging on and has the
 * developer options enabled.
 */
public class ScanState {
    public static final String NAME = "DEVICE_PROPERTIES";

    private final SettingsStore settings;
    private final LogWriter rootDetectionManager;
    private final DeviceChecks deviceChecks;

    public ScanState(SettingsStore settings, LogWriter rootDetectionManager, DeviceChecks deviceChecks) {
        this.settings = settings;
        this.rootDetectionManager = rootDetectionManager;
        this.deviceChecks = deviceChecks;
    }

    public Map<String, Object> getData(AppInfo app) {
        Map<String, Object> map = new HashMap<>();
        map.put("rooted", rootDetectionManager.isRooted());
        map.put("developer_mode", deviceChecks.isDeveloperOptionsEnabled());
        map.put("usb_debugging", settings.getBoolean(SettingsStore.BooleanKey.ADB_ENABLED));
        return map;
    }
}
