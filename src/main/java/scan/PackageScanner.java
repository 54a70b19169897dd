package scan;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.config.PackageInspector;
import threat.AppInfo;

/**
 * The APP__SETUP_TIMES indicator: when the package was first installed and last updated, in UTC.
 */
public class PackageScanner {
    public static final String NAME = "APP__SETUP_TIMES";

    private final PackageInspector packageInspector;

    public PackageScanner(PackageInspector packageInspector) {
        this.packageInspector = packageInspector;
    }

    public Map<String, Object> getData(AppInfo app) {
        Map<String, Object> map = new HashMap<>();
        map.put("installed", toDateFormat(packageInspector.getFirstInstallTime(app.getPackageName())));
        map.put("updated", toDateFormat(packageInspector.getLastUpdateTime(app.getPackageName())));
        return map;
    }

    static String toDateFormat(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss+00:00", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(time);
    }
}
