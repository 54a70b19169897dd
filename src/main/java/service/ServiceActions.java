package service;

import android.content.Context;

/**
 * Contains action IDs for intents exchanged with the VPN service.
 */
public class ServiceActions {
    /**
     * Every action is the package name plus a fixed suffix, so actions differ between apps that
     * embed this code. The suffixes are not uniform: some have "_ACTION_", some "ACTION_", some
     * neither. Any suffix change must be made on the sending and receiving side alike, or intents
     * go unmatched.
     */
    public static String getConnectAction(Context context) {
        return context.getPackageName() + ".ServiceActions.CONNECT";
    }

    public static String getDisconnectAction(Context context) {
        return context.getPackageName() + ".ServiceActions.DISCONNECT";
    }

    public static String getRestartAction(Context context) {
        return context.getPackageName() + ".ServiceActions.ACTION_RESTART";
    }

    public static String getStartSaseAction(Context context) {
        return context.getPackageName() + ".ServiceActions._ACTION_START_SASE";
    }

    public static String getStopSaseAction(Context context) {
        return context.getPackageName() + ".ServiceActions._ACTION_STOP_SASE";
    }

    public static String getSaseStatusResultAction(Context context) {
        return context.getPackageName() + ".ServiceActions._ACTION_GET_SASE_STATUS_RESULT";
    }

    public static String getSetupProxyRulesAction(Context context) {
        return context.getPackageName() + ".ServiceActions._ACTION_SETUP_PROXY_RULES";
    }

    public static String getStartWgAction(Context context) {
        return context.getPackageName() + ".ServiceActions._ACTION_START_WG";
    }

    public static String getWgStatusResultAction(Context context) {
        return context.getPackageName() + ".ServiceActions._ACTION_GET_WG_STATUS_RESULT";
    }

    public static String getStopWgAction(Context context) {
        return context.getPackageName() + ".ServiceActions._ACTION_STOP_WG";
    }

    public static String getWgStatusAction(Context context) {
        return context.getPackageName() + ".ServiceActions._ACTION_GET_WG_STATUS";
    }

    public static String getStartWgResultAction(Context context) {
        return context.getPackageName() + ".ServiceActions._ACTION_START_WG_RESULT";
    }

    public static String getSetupWgAction(Context context) {
        return context.getPackageName() + ".ServiceActions._ACTION_SETUP_WG";
    }

    public static String getSetupWgResultAction(Context context) {
        return context.getPackageName() + ".ServiceActions._ACTION_SETUP_WG_RESULT";
    }

    public static String getRebindAction(Context context) {
        return context.getPackageName() + ".ServiceActions._ACTION_REBIND";
    }

    public static String getSafeDnsStatusAction(Context context) {
        return context.getPackageName() + ".ServiceActions.ACTION_GET_SAFE_DNS_STATUS";
    }

    public static String getSetSafeDnsAction(Context context) {
        return context.getPackageName() + ".ServiceActions.ACTION_SET_SAFE_DNS";
    }
}
