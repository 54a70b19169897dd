package com.gallarix.core.common.utils;

/**
 * Whether the app's foreground service is running, as the service reports it on create and
 * destroy.
 */
public class ForegroundServiceUtils {

    private static volatile boolean sForegroundServiceRunning;

    public static void setForegroundServiceRunning(boolean running) {
        sForegroundServiceRunning = running;
    }

    public boolean isForegroundServiceRunning() {
        return sForegroundServiceRunning;
    }
}
