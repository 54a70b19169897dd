package com.velrino.vpnsdk.log;

/**
 * The VPN SDK's log switches: debug logging, the file logger, and the broadcast addresses of the
 * current networks, whose traffic the packet log leaves out.
 */
public final class LogController {
    private static volatile boolean debugLogs;
    private static volatile boolean fileLogger;
    private static volatile int[] broadcastIPs = new int[0];

    private LogController() {
    }

    public static void toggleDebugLogs(boolean turnOn) {
        debugLogs = turnOn;
    }

    public static boolean isDebugLogsOn() {
        return debugLogs;
    }

    public static void setFileLoggerEnable(boolean enable) {
        fileLogger = enable;
    }

    public static void setBroadcastIPs(int[] ips) {
        broadcastIPs = ips.clone();
    }

    public static void clearBroadcastIPs() {
        broadcastIPs = new int[0];
    }
}
