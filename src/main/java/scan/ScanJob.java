package scan;

import java.util.HashMap;
import java.util.Map;

import app.config.LocaleInfo;
import threat.AppInfo;

/**
 * The DEVICE_LOCALE indicator: the device's language and country.
 */
public class ScanJob {
    public static final String NAME = "DEVICE_LOCALE";

    private final LocaleInfo localeInfo;

    public ScanJob(LocaleInfo localeInfo) {
        this.localeInfo = localeInfo;
    }

    public Map<String, Object> getData(AppInfo app) {
        Map<String, Object> map = new HashMap<>();
        map.put("language", localeInfo.getLanguage2());
        map.put("country", localeInfo.getCountry2());
        return map;
    }
}
