/*
 * Builds an indicator that reports an app's first install time and last update time as UTC
 * timestamp strings. The install time comes from the app info, and the update time is looked up by
 * package name through AppListManager. One SimpleDateFormat is shared by all callers, so
 * formatting is synchronized.
 */
package com.gallarix.core.indicators.generator;

import com.gallarix.core.app_manager.AppListManager;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.shared.model.AppBasicInfo;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

public final class AppSetupTimesIndicatorGenerator extends BasicIndicatorGenerator {
    public static final String NAME = "APP__SETUP_TIMES";
    static final String PARAM_INSTALLED = "installed";
    static final String PARAM_UPDATED = "updated";

    private final AppListManager appList;

    @Inject
    public AppSetupTimesIndicatorGenerator(AppListManager appList) {
        this.appList = appList;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Map<String, Object> getData(AppBasicInfo app) {
        // Both values are treated as epoch milliseconds when they are formatted below.
        long lastUpdateTime = appList.getLastUpdateTime(app.getPackageName());
        long firstInstall = app.getInstallTime();
        String installedTime = toDateFormat(firstInstall);
        String updatedTime = toDateFormat(lastUpdateTime);
        Map<String, Object> map = new HashMap<>();
        map.put(PARAM_INSTALLED, installedTime);
        map.put(PARAM_UPDATED, updatedTime);
        return map;
    }

    /**
     * Non-letter characters in the pattern are copied as literals, so 0 ms formats as "1970-01-01
     * 00:00:00+00:00".
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss+00:00", Locale.US);

    // The pattern labels the time as UTC, so format it in UTC
    static {
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Synchronized because SimpleDateFormat keeps mutable state and is not thread-safe; on failure
     * the error is logged and "error" is returned instead of a timestamp.
     */
    private synchronized static String toDateFormat(long installTime) {
        try {
            return formatter.format(installTime);
        } catch (Exception e) {
            Logger2.logError("error in datetime format", e);
        }
        return "error";
    }
}
