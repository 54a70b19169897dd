package scan;

import java.util.HashMap;
import java.util.Map;

import threat.AppInfo;

/**
 * The INSTALLATION_PATH indicator: where the app's apk lies on the device.
 */
public class ScanTimer {
    public static final String NAME = "INSTALLATION_PATH";

    public Map<String, Object> getData(AppInfo app) {
        Map<String, Object> map = new HashMap<>();
        map.put("path", app.getApkLocation());
        return map;
    }
}
